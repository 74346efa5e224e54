/*
 * Turns a name into every pinyin spelling it could have and maps those spellings to search keys.
 * toPinyinSet gets the readings of each Chinese character from PinyinFormatter, ends each reading
 * with "-", keeps ASCII letters and blanks out other characters, then cartesianProduct joins one
 * choice per position into whole strings. toAbbrMap and toPinyinMap take that set and key each
 * spelling by an initials form or a dash-free full form, with PinyinEncoder.encode of the key as
 * the value. Both rely on the "-" that toPinyinSet puts after each syllable.
 */
package com.zenreria.meiliao.util;

import hanyu.pinyin.PinyinFormatter;
import hanyu.pinyin.format.OutputCase;
import hanyu.pinyin.format.PinyinOutputFormat;
import hanyu.pinyin.format.ToneType;
import hanyu.pinyin.format.VCharMode;
import hanyu.pinyin.format.exception.BadFormatException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 汉字转换拼音
 */
public final class PinyinUtils {

    /**
     * 名称：toPinyinSet<br>
     * 功能：将所传入的参数转化成为其对应的拼音列表并返回<br>
     * 流程：<br>
     * 1、 若传入对象为null或""(trim后)，那么直接返回null<br>
     * 2、 调用工具类创建对应的对象，并进行格式化参数的设置<br>
     * 3、 按字符顺序遍历传入的字符串，并按如下的规则进行拼音组合：<br>
     * 1） 若此字符是汉字，那么取其得到其对应的拼音数组，并加入结果集合<br>
     * 2)  若此字符是a-z或A-Z，则直接作为参数加入结果集合<br>
     * 3） 否则以空字符串代替<br>
     * 4、转换结果集合中的所有值<br>
     *
     * <br>
     * 参数：[str]<br>
     * 样例：<br>
     */
    public static Set toPinyinSet(String str) {
        String[] inputAry = null;
        Set resultSet = null;
        // Null or whitespace-only input yields null rather than an empty set, so callers must
        // check for null.
        if (str == null || str.trim().equalsIgnoreCase("")) {
            return resultSet;
        }
        // 判断参数是否以英文字母或非ASCII字符开头
        if (!StringUtils.startsWithLetter(str)) {
            // 直接返回
            Set resultS = new HashSet();
            resultS.add(str);
            return resultS;
        }

        // 将参数转换成拼音
        char[] strCharAry = str.toCharArray();
        // 转换结果数据集,allPinyinAry中的每个String[]元素代表strCharAry中同位置字母对应的拼音的数组，即String[i]==strCharAry[i]
        String[][] allPinyinAry = new String[str.length()][];

        // 拼音工具类的格式设置对象
        PinyinOutputFormat format = new PinyinOutputFormat();
        // 设置输出格式
        format.setCaseType(OutputCase.UPPERCASE);
        // Readings are requested in upper case, without tone marks and in the WITH_V mode for the
        // ü vowel.
        format.setVCharType(VCharMode.WITH_V);
        format.setToneType(ToneType.WITHOUT_TONE);

        // 遍历每个字符，逐一转换成拼音

        for (int i = 0; i < strCharAry.length; i++) {

            // The one-character regex covers the CJK range U+4E00 to U+9FA5; characters outside it
            // fall through to the letter test or the empty case.
            if (String.valueOf(strCharAry[i]).matches("[\\u4E00-\\u9FA5]+")) {
                // 将汉字转换为拼音到allPinyinAry[i]中
                try {
                    // A character with several readings fills its slot with several strings, and
                    // each extra reading multiplies the number of final spellings.
                    allPinyinAry[i] = PinyinFormatter.formatPinyin(strCharAry[i], format);
                    // 首字母大写并以"-"结尾
                    allPinyinAry[i] = capitalizeSegments(allPinyinAry[i]);
                } catch (BadFormatException e) {
                    e.printStackTrace();
                }
            } else if ((strCharAry[i] >= 'A' && strCharAry[i] <= 'Z') || (strCharAry[i] >= 'a' && strCharAry[i] <= 'z')) {
                // 字母则直接返回
                allPinyinAry[i] = new String[]{String.valueOf(strCharAry[i])};
            } else {
                // Digits, spaces and punctuation become one empty candidate. This keeps one factor
                // per character in the product but adds no text, so "张 3" yields only the
                // spellings of 张.
                allPinyinAry[i] = new String[]{""};
            }
        }

        // 组合所有可能的拼音
        inputAry = cartesianProduct(allPinyinAry)[0];

        // The HashSet drops duplicate combinations, for example if two readings of a character
        // print alike once tones are removed.
        resultSet = new HashSet();

        for (int i = 0; i < inputAry.length; i++) {
            resultSet.add(inputAry[i]);
        }

        return resultSet;
    }

    /**
     * 名称：capitalizeSegments<br>
     * 功能：将所给出的拼音字符串数组中的每个字符串首字母大写<br>
     * 流程：<br>
     * 1、 若传入的字符串列表为null或为空，则直接返回null<br>
     * 2、 按照字符串列表中的顺序的拼音字符串以"-"结束<br>
     * 3、 拼音字符串数组以结果集返回<br>
     *
     * <br>
     * 参数：[strings]<br>
     * 样例：<br>
     */
    private static String[] capitalizeSegments(String[] strings) {
        String[] res = null;
        // Null or empty input returns null.
        if (strings == null || strings.length <= 0) {
            return res;
        }
        res = new String[strings.length];
        // Each reading gets its first character upper-cased and a "-" appended, so "ab" becomes
        // "Ab-"; the dash later marks where a syllable ends.
        for (int i = 0; i < strings.length; i++) {
            StringBuilder builder = new StringBuilder();
            // 将首字母变成大写
            char item;
            // charAt(0) needs every reading to be non-empty.
            item = strings[i].charAt(0);
            String tempStr;
            // Only lowercase a to z are changed; any other first character, including one already
            // upper case, is kept as it is.
            switch (item) {
                case 'a':
                    item = 'A';
                    break;
                case 'b':
                    item = 'B';
                    break;
                case 'c':
                    item = 'C';
                    break;
                case 'd':
                    item = 'D';
                    break;
                case 'e':
                    item = 'E';
                    break;
                case 'f':
                    item = 'F';
                    break;
                case 'g':
                    item = 'G';
                    break;
                case 'h':
                    item = 'H';
                    break;
                case 'i':
                    item = 'I';
                    break;
                case 'j':
                    item = 'J';
                    break;
                case 'k':
                    item = 'K';
                    break;
                case 'l':
                    item = 'L';
                    break;
                case 'm':
                    item = 'M';
                    break;
                case 'n':
                    item = 'N';
                    break;
                case 'o':
                    item = 'O';
                    break;
                case 'p':
                    item = 'P';
                    break;
                case 'q':
                    item = 'Q';
                    break;
                case 'r':
                    item = 'R';
                    break;
                case 's':
                    item = 'S';
                    break;
                case 't':
                    item = 'T';
                    break;
                case 'u':
                    item = 'U';
                    break;
                case 'v':
                    item = 'V';
                    break;
                case 'w':
                    item = 'W';
                    break;
                case 'x':
                    item = 'X';
                    break;
                case 'y':
                    item = 'Y';
                    break;
                case 'z':
                    item = 'Z';
                    break;
            }
            // substring(1) keeps the rest of the reading unchanged behind the new first character.
            tempStr = builder.append(item).append(strings[i].substring(1, strings[i].length())).append("-").toString();
            res[i] = tempStr;
        }
        return res;
    }

    /**
     * 名称：cartesianProduct<br>
     * 功能：为拼音按可能的顺序最大限度的作组合<br>
     * 流程：<br>
     * 1、 从前两组开始依次合并数组，按如下规则组合成新的数据列表：<br>
     * 1)  迭代执行如下步骤，直到因长度小于2而终止：<br>
     * a 若当前迭代的数据列表小于2，则跳出循环处理<br>
     * b 得到首次数据列表与第二次数据列表的长度<br>
     * c 重新申请一个空间，其长度等于第一次的长度和第二次的长度之积<br>
     * d 循环把第一次的值与第二次的值进行穷举以形成新的值，并加入数据列表<br>
     * e 将下一次的迭代数据设为当前的数据列表<br>
     * 2、 返回最终得到的所有值集合<br>
     *
     * <br>
     * 参数：[lists]<br>
     * 样例：<br>
     */
    private static String[][] cartesianProduct(String[][] lists) {
        // next为上一次的遍历列表
        String[][] next = lists;
        // Each pass replaces the first two slots with their pairwise product and shrinks the array
        // by one until a single slot remains; input with one slot is returned untouched. Example:
        // [{"A-","B-"},{"x"},{""}] becomes [{"A-x","B-x"},{""}], then [{"A-x","B-x"}].
        int codeLength = lists.length;

        while (codeLength >= 2) {
            int one = next[0].length;
            int two = next[1].length;
            // The final count is the product of all slot sizes, so three characters with two
            // readings each give 8 strings.
            int length = one * two;
            String[] tempList = new String[length];
            int index = 0;
            for (int i = 0; i < one; i++) {
                for (int j = 0; j < two; j++) {
                    // The first slot is the outer loop and the second the inner one, so every
                    // string keeps the input's character order.
                    String temp = next[0][i] + next[1][j];

                    tempList[index] = temp;
                    index++;

                }
            }

            // The new array is one shorter: index 0 takes the merged slot and slots from index 2
            // on move down by one.
            String[][] newList = new String[codeLength - 1][];
            for (int i = 2; i < codeLength; i++) {
                newList[i - 1] = next[i];
            }
            newList[0] = tempList;

            next = newList;
            codeLength = next.length;

        }

        return next;
    }

    /**
     * <br>
     * 名称：toAbbrMap<br>
     * 功能：转化为简拼<br>
     * 流程：<br>
     * 1、<br>
     *
     * <br>
     * 参数：[pinyinSet]<br>
     * 样例：<br>
     */
    public static Map toAbbrMap(Set pinyinSet) {
        Map pinyinMap = new HashMap();
        String[] temp;

        // pinyinSet must be non-null and hold only Strings, as the cast below assumes.
        Iterator it = pinyinSet.iterator();
        String tempObj;
        while (it.hasNext()) {
            tempObj = (String) it.next();

            StringBuffer sb = new StringBuffer();
            // Splitting on "-" yields the syllables, and the first character of each non-empty
            // piece forms the initials. For "Ab-Cd-" the pieces are "Ab" and "Cd", giving "AC".
            temp = tempObj.split("-");

            for (int i = 0; i < temp.length; i++) {
                String tmp = temp[i];
                if (!StringUtils.isEmpty(tmp)) {
                    sb.append(tmp.charAt(0));
                }
            }
            // 输出
            sb.append("-" + tempObj.replace("-", ""));
            // The value is the encoding of the same key; if two spellings give the same key, the
            // later one overwrites the earlier.
            pinyinMap.put(sb.toString(), PinyinEncoder.encode(sb.toString()));
        }
        return pinyinMap;
    }

    /**
     * <br>
     * 名称：toPinyinMap<br>
     * 功能：转化为全拼<br>
     * 流程：<br>
     * 1、<br>
     *
     * <br>
     * 参数：[pinyinSet]<br>
     * 样例：<br>
     */
    public static Map toPinyinMap(Set pinyinSet) {
        Map pinyinMap = new HashMap();
        Iterator it = pinyinSet.iterator();
        while (it.hasNext()) {
            // The full form is the spelling with every dash removed, so "Ab-Cd-" becomes key
            // "AbCd".
            String temp = ((String) it.next()).replace("-", "");
            pinyinMap.put(temp, PinyinEncoder.encode(temp));
        }
        return pinyinMap;
    }
}
