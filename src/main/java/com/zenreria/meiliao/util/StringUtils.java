/*
 * Static helpers shared across the app: formatting fees, relative times and durations, cleaning
 * phone numbers and taking name initials, MD5 hashing and request signing, and Android package,
 * telephony, storage and bitmap utilities. The session helpers share state: handleResponse and
 * saveSessionId write the skey and session id into UserSession and ConfigDao, and computeHmac
 * later reads UserSession.sessionId. A signature can therefore only be produced after a response
 * carrying "rd" has been handled. Most helpers catch their own exceptions and return a fallback
 * such as "", -1 or null instead of throwing.
 */
package com.zenreria.meiliao.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.config.ContactUris;
import com.zenreria.meiliao.config.UserSession;
import com.zenreria.meiliao.database.ConfigDao;
import com.pelvivex.PinyinLookup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class StringUtils {

    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            // The package is looked up by its fixed name, not context.getPackageName(), and any
            // failure leaves the result as "".
            PackageInfo pi = context.getPackageManager()
                    .getPackageInfo("com.zenreria.meiliao", 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            LogUtils.logException(context.getClass(), e);
        }
        return versionName;
    }

    /**
     * 名称：formatFee<br>
     * 功能：费用格式化<br>
     * 流程：<br>
     * 1、 根据传入的毫秒数和计费类型计算出总计通话费用<br>
     *
     * <br>
     * 参数：[milliseconds, callType]<br>
     * 样例：<br>
     */
    public static String formatFee(long milliseconds, int callType) {
        String formatted = "0.0";
        // Calls of one second or less cost nothing and return the literal "0.0".
        if (milliseconds <= 1000) {
            return formatted;
        }
        // The per-minute rate is 0.29, or 0.1 when callType equals ContactUris.billedCallType.
        float divisor = 0.29f;
        if (callType == ContactUris.billedCallType) {
            divisor = 0.1f;
        }
        // 不够一分钟的按照一分钟计算
        int plus = 1;
        // A partial minute is charged as a whole one: 61000 ms is 1 full minute plus 1, so 2 ×
        // 0.29 prints "0.58", while exactly 120000 ms adds nothing and also gives 2 minutes.
        if (milliseconds % 60000l == 0) {
            plus = 0;
        }
        float fee = (milliseconds / 60000l + plus) * divisor;
        // The "#.##" pattern keeps at most two decimals and drops trailing zeros, so 0.2 prints as
        // "0.2".
        DecimalFormat df = new DecimalFormat("#.##");
        formatted = df.format(fee);
        return formatted;
    }

    /**
     * 名称：formatTime<br>
     * 功能：直接将时间转化为友好的格式 如'X分钟前'. <br>
     * 流程：<br>
     * 1、<br>
     *
     * <br>
     * 参数：[compareTime]<br>
     * 样例：<br>
     */
    public static String formatTime(long compareTime) {
        String timeAgo = "";
        long now = System.currentTimeMillis();
        long diff;
        if (compareTime > now) {
            diff = now;
        } else {
            diff = now - compareTime;
        }
        // Integer division picks the bucket: 45000 ms gives minutes 0 and "45秒前", 90000 ms gives
        // "1分钟前", and anything under 24 hours shows a clock time or a date.
        long minutes = diff / 60000;
        if (minutes == 0) {
            timeAgo = diff / 1000 + "秒前";
        } else if (minutes >= 0 && minutes < 60) {
            timeAgo = minutes + "分钟前";
        } else if (minutes >= 60 && minutes < 24 * 60) {
            String thenDay = formatDateByPattern(new Date(compareTime), "yyyy-MM-dd");
            String today = formatDateByPattern(new Date(now), "yyyy-MM-dd");
            // Between one and 24 hours ago, a time on today's calendar date shows as "HH:mm"; one
            // from yesterday shows as "M/dd".
            if (thenDay != null && today != null && thenDay.equals(today)) {
                timeAgo = formatDateByPattern(new Date(compareTime), "HH:mm");
            } else {
                timeAgo = formatDateByPattern(new Date(compareTime), "M/dd");
            }
        } else if (minutes >= 24 * 60 && minutes < 48 * 60) {
            // The 24 to 48 hour branch and the final branch produce the same "M/dd" text.
            timeAgo = formatDateByPattern(new Date(compareTime), "M/dd");
        } else {
            timeAgo = formatDateByPattern(new Date(compareTime), "M/dd");
        }
        return timeAgo;
    }

    /**
     * 按yyyy-MM-dd格式化日期
     *
     * @param date
     * @return
     */
    public static String formatDate(Date date) {
        return formatDateByPattern(date, "yyyy-MM-dd");
    }

    /**
     * 名称：formatDateByPattern<br>
     * 功能：格式化日期<br>
     * 流程：<br>
     * 1、<br>
     *
     * <br>
     * 参数：[date, pattern]<br>
     * 样例：<br>
     */
    private static String formatDateByPattern(Date date, String pattern) {
        SimpleDateFormat dateFormat = null;
        String formatted = null;
        try {
            // A new SimpleDateFormat is built on each call with the default locale and time zone,
            // so no formatter is shared between threads.
            dateFormat = new SimpleDateFormat(pattern);
            formatted = dateFormat.format(date);
        } catch (Exception e) {
        }
        // Any formatting failure, such as a null date, is swallowed and returns null, which
        // formatTime guards against when comparing days.
        return formatted;
    }

    /**
     * 名称：getErrorMessage<br>
     * 功能：根据错误代码获取指定的错误信息<br>
     * 流程：<br>
     * 1、<br>
     *
     * <br>
     * 参数：[jsonObject, errorCode]<br>
     * 样例：<br>
     */
    public static String getErrorMessage(JSONObject jsonObject, int errorCode) {
        String errorMessage = "";
        try {
            // -1 is the caller's code for a failed connection and gets a fixed network message.
            if (errorCode == -1) {
                errorMessage = "无法连接，请确认网络正常（错误代码：0002）";
            } else {
                // Codes are 1-based positions in ApiConstants.errorMessages, so code 1 reads
                // element 0.
                int index = errorCode - 1;
                int maxIndex = ApiConstants.errorMessages.length;
                if (index >= 0 && index < maxIndex) {
                    // For code 15 the server's own "err" text is preferred, falling back to the
                    // table entry if that field is absent.
                    if (index == 14 && jsonObject != null) {
                        errorMessage = jsonObject.optString("err", ApiConstants.errorMessages[index]);
                    } else {
                        errorMessage = ApiConstants.errorMessages[index];
                    }
                } else {
                    // Codes out of range, including 0 and other negatives, fall back to the
                    // table's last entry.
                    errorMessage = ApiConstants.errorMessages[maxIndex - 1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as from an empty message table, also yields the network message.
            errorMessage = "无法连接，请确认网络正常（错误代码：0002）";
        }
        return errorMessage;
    }

    /**
     * 名称：unescapeUnicode<br>
     * 功能：将字符串中的Unicode进行转码<br>
     * 流程：<br>
     * 1、<br>
     *
     * <br>
     * 参数：[unicodeInput]<br>
     * 样例：<br>
     */
    public static String unescapeUnicode(String unicodeInput) {
        String result = "";
        if (unicodeInput == null) {
            return result;
        }
        String regex = "(\\\\u(\\p{XDigit}{4}))";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(unicodeInput);
        char ch;
        result = unicodeInput;
        while (matcher.find()) {
			ch = (char) Integer.parseInt(matcher.group(2), 16);
			// String.replace swaps every copy of this escape at once, so later matches of the same
			// escape find nothing left to replace and no harm is done.
			result = result.replace(matcher.group(1), ch + "");
        }
        return result;
    }

    /**
     * 判断第一个字符是否为英文字母或非ASCII字符
     *
     * @param str
     * @return
     */
    public static boolean startsWithLetter(String str) {
        boolean result = false;
        if (str == null || str.trim().equals("")) {
            return result;
        }
        // The untrimmed first character is tested, so " abc" gives false even though it is not
        // blank.
        char ch = str.charAt(0);
        // Any char at or above 128 counts, which lets Chinese names through; digits and
        // punctuation do not.
        if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || (ch >= 128)) {
            result = true;
        }
        return result;
    }

    /**
     * 名称：getWordInitials<br>
     * 功能：根据所传的字符串参数，按一定的规则，得到其对应的首字字母（或首字）的字符串<br>
     * 流程：<br>
     * 1、 如果传入的参数为null，则直接返回("")<br>
     * 2、 如果传入的参数中不包含空格字符，那么直接返回传入的字符串<br>
     * 3、 如果传入的参数中包含空格字符，那么取每个单词的首个字母或数字作为结果返回<br>
     *
     * <br>
     * 参数：[str]<br>
     * 样例：<br>
     */
    public static String getWordInitials(String str) {
        String result = "";
        if (str == null) {
            return result;
        }
        StringBuffer strBufferResult = new StringBuffer();
        // Text without a space is returned whole, even when it does not start with a letter.
        if (str.indexOf(" ") == -1) {
            // 不存在" "
            strBufferResult.append(str);
        } else {
            // 存在" "
            int len = str.length();
            char ch;
            boolean nextIsKey = true;
            // After each space the next ASCII letter or digit is taken and the rest of the word
            // skipped, so "Hello big World" gives "HbW" and "(ab cd" gives "ac".
            for (int i = 0; i < len; i++) {
                ch = str.charAt(i);
                if (nextIsKey) {
                    if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || Character.isDigit(ch)) {
                        strBufferResult.append(ch);
                        nextIsKey = false;
                    }
                } else {
                    if (ch == ' ') {
                        nextIsKey = true;
                    }
                }
            }
        }
        result = strBufferResult.toString();
        return result;
    }

    /**
     * 获取本机号码
     * @param obj
     * @return
     */
    public static String getPhoneNumber(Object obj) {
        try {
            if (obj instanceof TelephonyManager) {
                TelephonyManager tm = (TelephonyManager) obj;
                // The line number is only read when the SIM is ready; a non-TelephonyManager
                // argument, another SIM state or any exception such as a missing permission gives
                // null.
                if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    return tm.getLine1Number();
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception exception) {

           LogUtils.logException(StringUtils.class.getClass(), exception);

            return null;
        }
    }

    /**
     * int类型解析
     *
     * @param value
     * @return
     */
    public static int parseIntOrDefault(String value) {
        // Delegates to parseInt, so failure also returns -1.
        return parseInt(value);
    }

    /**
     * 安全的转换int
     *
     * @param value
     * @return
     */
    public static int parseInt(String value) {
        // -1 is returned for null or non-numeric input, so it cannot be told apart from a real
        // "-1".
        int result = -1;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取SubscriberId
     *
     * @param obj
     * @return
     */
    public static String getSubscriberId(Object obj) {
        try {
            if (obj instanceof TelephonyManager) {
                TelephonyManager tm = (TelephonyManager) obj;
                // Unlike getPhoneNumber there is no SIM-state check; a missing permission or other
                // failure is logged and gives null.
                return tm.getSubscriberId();
            } else {
                return null;
            }
        } catch (Exception exception) {

           LogUtils.logException(StringUtils.class.getClass(), exception);

            return null;
        }
    }

    /**
     * 获取名称的拼音首字母缩写
     * @param name
     * @param context
     * @return
     */
    public static String getLetter(String name, Context context) {
        StringBuffer result = new StringBuffer();
        // name must be non-null.
        int nameLength = name.length();

        for (int i = 0; i < nameLength; i++) {
            char ch = name.charAt(i);
            // Each character takes the first letter of its pinyin from PinyinLookup; characters
            // without pinyin are kept only if they are ASCII digits, and the result is
            // upper-cased.
            String abbr = PinyinLookup.toPinyin(context, ch);

            if (!isEmpty(abbr)) {
                result.append(abbr.charAt(0));
            } else {
                if (ch >= '0' && ch <= '9') {
                    //0-9
                    result.append(ch);
                }
            }
        }
        return result.toString().toUpperCase();
    }

    /**
     * 检测号码是否是特殊号码
     *
     * @param str
     * @return true (特殊号码)
     * false(普通号码)
     */
    public static boolean isSpecialNumber(String str) {
        // "114" is tested first so it counts as ordinary despite being short; any other number of
        // six characters or fewer, a 400 or 800 prefix or 13800138000 counts as special. str must
        // be non-null.
        if (str.equals("114")) {
            return false;
        } else if (6 >= str.length() || str.startsWith("400") || str.startsWith("800") || str.equals("13800138000")) {
            return true;
        }
        return false;
    }

    /**
     * 清理服务器返回的文本：去掉开头的BOM和首尾空白
     */
    public static String cleanResponse(String body) {
        // Every U+FEFF character is removed, not only a leading one, before the ends are trimmed.
        return body == null ? null : body.replace("\uFEFF", "").trim();
    }

    /**
     * 判断是否空
     *
     * @param str
     * @return
     */
    public static boolean isEmpty(String str) {
        if (str == null) {
            return true;
        }
        // Whitespace-only text counts as empty, like null.
        if (str.trim().equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 保存信息
     *
     * @param con
     * @param jsonObject
     */
    public static void handleResponse(Context con, JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                String sesId = "";
                // A non-blank skey goes to the in-memory session and to ConfigDao; the old row is
                // removed before the new one is set.
                if (jsonObject.has("skey")) {
                    sesId = jsonObject.optString("skey");
                    if (!isEmpty(sesId)) {
                        UserSession.skey = sesId;
                        ConfigDao config = new ConfigDao(con);
                        config.removeConfig("skey");
                        config.setConfig("skey", sesId);
                    }
                }

                // The session id is read from the top-level "rd", and only when that is blank from
                // "data"."rd".
                sesId = jsonObject.optString("rd");
                if (!isEmpty(sesId)) {
                    // It is saved only when no id is held yet or the new one differs, which avoids
                    // rewriting storage for an unchanged id.
                    if (isEmpty(UserSession.sessionId)) {
                        saveSessionId(con, sesId);
                    } else if (!sesId.equals(UserSession.sessionId)) {
                        saveSessionId(con, sesId);
                    }
                } else {
                    if (jsonObject.has("data")) {
                        // getJSONObject throws if "data" is not an object; the catch below logs
                        // that and skips the update.
                        JSONObject objData = jsonObject.getJSONObject("data");
                        if (objData != null) {
                            if (objData.has("rd")) {
                                sesId = objData.optString("rd");
                                if (!isEmpty(sesId)) {
                                    if (isEmpty(UserSession.sessionId)) {
                                        saveSessionId(con, sesId);
                                    } else if (!sesId.equals(UserSession.sessionId)) {
                                        saveSessionId(con, sesId);
                                    }
                                }
                            }
                        }

                    }

                }
            } catch (Exception exception) {

               LogUtils.logException(StringUtils.class, exception);

            }
        }
    }

    public static void saveSessionId(Context con, String sesId) {
        if (!isEmpty(sesId)) {
            try {
                // Storage is written before the in-memory field, so if ConfigDao throws,
                // UserSession.sessionId keeps its old value.
                ConfigDao config = new ConfigDao(con);
                config.removeConfig("sesId");

                config.setConfig("sesId", sesId);
                UserSession.sessionId = sesId;

            } catch (Exception exception) {

               LogUtils.logException(StringUtils.class, exception);

            }

        }
    }

    /**
     * 两两交换位置重排sessionId
     *
     * @return
     */
    private static String reorderSessionId() {
        String sessionId = null;

        // Each pair of characters is swapped and an odd last character stays put: "abcde" becomes
        // "badce".
        if (!isEmpty(UserSession.sessionId)) {
            char[] temp = UserSession.sessionId.toCharArray();
            char[] rep = new char[temp.length];
            int j = 0;
            for (int i = 0; i < temp.length; i++) {
                char c = temp[i];
                if (i + 1 == temp.length) {
                    rep[j] = c;
                    j++;
                } else {
                    rep[j] = temp[i + 1];
                    j++;
                    rep[j] = c;
                    j++;
                    // The extra i++ skips the partner just copied, so the loop moves two
                    // characters per pair.
                    i++;
                }
            }
            sessionId = String.valueOf(rep);
        }
        return sessionId;
    }

    /**
     * 数据签名
     *
     * @return
     */
    public static String computeHmac(String paramsString) {
        // The result is an MD5 hex digest of the parameters, the reordered session id and the
        // "YOUR_APP_ID" literal joined in that order.
        String signature = null;

        /* 生成sessionId的顺序：调换每两个的位置，奇数位的最后一个顺序不变 */
        String sessionId = reorderSessionId();

        // With null parameters or no stored session id the method returns null, so callers must
        // have a session from saveSessionId first.
        if (paramsString != null && !isEmpty(sessionId)) {
            // key = 参数 + sessionId + appid;
            StringBuffer sb = new StringBuffer(
                    paramsString.length() + sessionId.length() + "YOUR_APP_ID".length());
            sb.append(paramsString);
            sb.append(sessionId);
            sb.append("YOUR_APP_ID");
            signature = md5String(sb.toString());
        }
        return signature;
    }

    /**
     * 对一个字符串进行MD5加密
     *
     * @param sourceString
     * @return
     */
    public static String md5String(String sourceString) {
        String resultString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform's default charset, so non-ASCII input hashes according to
            // that encoding.
            md.update(sourceString.getBytes());

            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (int i = 0; i < digest.length; i++) {
                // Each byte becomes two lowercase hex digits, high nibble first, giving 32
                // characters; the mask and unsigned shift keep negative bytes in 0 to 15.
                sb.append(hexDigits[(digest[i] & 0xf0) >>> 4]);
                sb.append(hexDigits[digest[i] & 0x0f]);
            }
            resultString = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If MD5 is unavailable the result is "", not null.
            return "";
        }
        return resultString;
    }

    /**
     * md5
     *
     * @return
     */
    public static String md5Hex(byte[] bytes) {
        String md5Str = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(bytes);
            byte[] digest = md.digest();
            StringBuilder md5StrBuff = new StringBuilder();

            for (byte aDigest : digest) {
                // Masking with 0xFF makes negative bytes print as two hex digits, so the output
                // matches md5String's lowercase 32-character form.
                md5StrBuff.append(String.format("%02x", 0xFF & aDigest));
            }
            md5Str = md5StrBuff.toString();
            return md5Str;
        } catch (Exception e) {

           LogUtils.logException(StringUtils.class, e);

        }
        // Reached only after an exception, so failure returns null.
        return md5Str;
    }

    /**
     * Lowercase hex digits indexed by nibble value for md5String.
     */
    private static final char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 将图片转换为byte数组
     *
     * @param bitmap
     * @return
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect and the image is kept as it is.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 判断外部存储卡是否被挂载
     *
     * @return
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * @param filePath
     * @param obj
     */
    public static void writeObject(String filePath, Object obj) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                // The file is created when missing but its parent directories are not.
                file.createNewFile();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                ObjectOutputStream objOut = new ObjectOutputStream(out);
                // obj must be Serializable; any failure is printed and swallowed, so callers get
                // no sign that the write failed.
                objOut.writeObject(obj);
                objOut.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object readObject(String filePath) {
        Object obj = null;
        try {
            try (FileInputStream in = new FileInputStream(filePath)) {
                ObjectInputStream objIn = new ObjectInputStream(in);
                // Any failure, including a missing file or an incompatible class, returns null.
                obj = objIn.readObject();
                objIn.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 拼接WEB API主机地址
     *
     * @param path
     * @return
     */
    public static String toPlainUrl(String path) {
        // path is appended directly to the base URL, so it must carry its own leading separator if
        // one is needed; null path throws.
        return ApiConstants.api2Url.concat(path);
    }

    /**
     * 拼接次要WEB API主机地址
     *
     * @param path
     * @return
     */
    public static String toSessionUrl(String path) {
        return ApiConstants.api3Url.concat(path);
    }

    public static Bitmap toRoundCorner(Bitmap bitmap, float pixels) {
        // The rounded rectangle is drawn in an opaque color first; with SRC_IN the bitmap then
        // appears only where that shape was drawn, so the corners stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        final int color = 0xff424242;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 模糊图片：缩小后再放大，返回新的图片
     */
    public static Bitmap blurBitmap(Bitmap bitmap, float radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // The image is shrunk by radius and scaled back with filtering; radius 4 on 100×80 gives
        // 25×20 and then 100×80 again. Math.max keeps each side at least 1 pixel.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (w / radius)), Math.max(1, (int) (h / radius)), true);
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(blurred).drawBitmap(small, null, new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
        return blurred;
    }

    /*
    * 获版本号
    * */
    public static int getVersionCode(Context context) {
        int verCode = -1;
        try {
            // Looks up the fixed package name like getVersionName; failure gives -1.
            PackageInfo packInfo = context.getPackageManager().getPackageInfo("com.zenreria.meiliao", 0);
            verCode = packInfo.versionCode;
        } catch (Exception exception) {

            LogUtils.logException(context.getClass(), exception);

        }
        return verCode;
    }

    /*
    * 当前时间的字符串
    * */
    public static String getDateString() {
        Calendar calendar = Calendar.getInstance();
        StringBuilder stamp = new StringBuilder();
        // Fields are joined with "-" and not zero-padded; Calendar.MONTH counts from 0, hence the
        // +1.
        stamp.append(calendar.get(Calendar.YEAR)).append("-").append(calendar.get(Calendar.MONTH) + 1).append("-").append(calendar.get(Calendar.DAY_OF_MONTH)).append("-").append(calendar.get(Calendar.HOUR_OF_DAY))
                .append("-").append(calendar.get(Calendar.MINUTE)).append("-").append(calendar.get(Calendar.SECOND));
        return stamp.toString();
    }

    public static String formatDuration(long duration) {
        // Milliseconds are split into days, hours, minutes and seconds: 3725000 gives 0 days, 1
        // hour, 2 minutes, 5 seconds and prints "1 时  2 分  5 秒".
        long day = duration / (24 * 3600 * 1000);
        long hour = (duration - day * 24 * 3600 * 1000) / (3600 * 1000);
        long minute = (duration - day * 24 * 3600 * 1000 - hour * 3600 * 1000) / (60 * 1000);
        long second = (duration - day * 24 * 3600 * 1000 - hour * 3600 * 1000 - minute * 60 * 1000) / 1000;

        // Under a minute only seconds show, under an hour minutes and seconds (65000 gives "1 分 5
        // 秒"), otherwise hours always show and days only when above zero.
        if (day == 0 && hour == 0 && minute == 0) {
            return second + " 秒";
        } else if (day == 0 && hour == 0 && minute != 0) {
            return minute + " 分 " + second + " 秒";
        } else {
            return (day > 0 ? day + " 天  " : "") + hour + " 时  " + minute + " 分  " + second + " 秒";
        }

    }

    /**
     * 规范化电话号码：去掉86国家码前缀、URL编码的加号和空格，只保留数字
     *
     * @param number
     * @return
     */
    public static String normalizePhone(String number) {
        try {
            if (isEmpty(number)) {
                // Null or blank input is returned unchanged.
                return number;
            }
            String result = number;
            // The prefix checks run in order, so any leading "86" is removed even when not written
            // as a country code, and "%2B86" is removed before a bare "%2B".
            if (result.startsWith("86")) {
                result = result.substring(2);
            }
            if (result.startsWith("+86")) {
                result = result.substring(3);
            }
            if (result.startsWith("%2B86")) {
                result = result.substring(5);
            }
            if (result.startsWith("%2B")) {
                result = result.substring(3);
            }
            result = result.replaceAll("\\%20", "");
            // After "%20" is removed, every non-digit is dropped, so "+86 123 45" gives "12345".
            return Pattern.compile("[^0-9]").matcher(result).replaceAll("").trim();
        } catch (Exception exception) {

            LogUtils.logException(exception.getClass(), exception);

            // Any exception gives "" instead of the input.
            return "";
        }
    }
}
