/*
 * Static helpers that Activities use for common UI chores: confirmation and notice dialogs, custom
 * toasts, showing and hiding the keyboard, launching screens, dialing, inviting contacts, and
 * login and network checks. Several launch helpers build an explicit Intent, add an optional
 * Bundle, and catch failures so they are logged or printed rather than thrown. Dialog helpers pair
 * a SysDialog with the package's small click listeners, which dismiss the dialog, finish the
 * Activity or clear remindMessage. The invite path runs from chooseNumberAndInvite through
 * InviteNumberClickListener to startInviteFromList. remindMessage is process-wide state written by
 * setRemindMessage and cleared by DialogDismissListener.
 */
package com.zenreria.meiliao.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.config.ContactUris;
import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.database.MemberDao;
import com.zenreria.meiliao.database.UserDao;
import com.zenreria.meiliao.database.UserInfo;
import com.zenreria.meiliao.net.background.LehuInitService;
import com.zenreria.meiliao.net.background.TaskCallback;
import com.zenreria.meiliao.ui.LoginActivity;
import com.zenreria.meiliao.ui.SysDialog;
import com.zenreria.meiliao.ui.call.CallWaitingActivity;
import com.zenreria.meiliao.ui.contact.ChoiceInviteUserAcitvity;
import com.zenreria.meiliao.ui.contact.ContactEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User界面用的辅助处理方法
 */
public final class UiHelper {
    /**
     * 提醒消息
     */
    public static String remindMessage = null;

    /**
     * 显示一个对话框
     */
    public static SysDialog showConfirmDialog(Context context, String msg) {
        // Returned even when context is null; in that case it gets no message or buttons and is
        // never shown.
        SysDialog msgBox = new SysDialog(context);
        if (context != null) {
            msgBox.setMessage(msg);
            // Cancel and OK both only dismiss, so these buttons report no choice back to the
            // caller.
            msgBox.setCancelButton("取消", false, new DialogDismissOnlyListener(msgBox));
            msgBox.setOkButton("确定", new DialogDismissOnlyListener(msgBox));
            msgBox.show();
        }
        return msgBox;
    }

    /**
     * 电话类型
     */
    private static final String[] phoneTypeLabels = new String[]{
            " 手机 ",
            " 住宅 ",
            " 单位 ",
            " 其他 "
    };

    /**
     * 得到电话号码类型
     *
     * @param phoneType 传入的电话类型
     * @return 电话号码类型
     */
    public static String getPhoneTypeName(int phoneType) {
        String returnValue;
        // Maps TYPE_HOME to index 1, TYPE_MOBILE to 0, TYPE_WORK to 2, and every other value,
        // including custom types, to 3. For example, Phone.TYPE_MOBILE returns " 手机 " with its
        // padding spaces kept.
        switch (phoneType) {
            case Phone.TYPE_HOME:
                returnValue = phoneTypeLabels[1];
                break;
            case Phone.TYPE_MOBILE:
                returnValue = phoneTypeLabels[0];
                break;
            case Phone.TYPE_WORK:
                returnValue = phoneTypeLabels[2];
                break;
            default:
                returnValue = phoneTypeLabels[3];
                break;
        }
        return returnValue;
    }

    /**
     * 隐藏软键盘
     *
     * @param activity
     */
    public static void hideKeyboard(Activity activity) {
        try {
            // Uses the window token of the currently focused view, so nothing happens when no view
            // has focus; HIDE_NOT_ALWAYS leaves a keyboard that was forced open still showing.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                //hidden打开软键盘
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 跳转Activity
     *
     * @param context  上下文对象
     * @param actClass 需要跳转的Activity
     * @param bundle   传递参数
     */
    public static void startActivityOptionalFinish(Activity context, Class actClass, Bundle bundle, boolean isfinish) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, actClass);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
            // finish() runs only after startActivity returns, so if the launch throws, the catch
            // is reached and the current Activity stays open.
            if (isfinish) {
                context.finish();
            }
        } catch (Exception ex) {
            // Any failure, including ActivityNotFoundException, is logged against the caller's
            // class and swallowed, so callers get no signal that navigation failed.
            LogUtils.logError(context.getClass(), ex);
        }
    }

    /**
     * 去除号码后面的类型说明并拨号
     *
     * @param activity 当前执行的Activity
     * @param callKey  需要拨打的电话号码
     */
    public static void callNumber(Activity activity, String callKey) {
        try {
            // Strips a trailing type label: a key such as "5550100 (work)" becomes "5550100", and
            // a key without '(' is dialed as given. ACTION_CALL dials at once and needs the
            // CALL_PHONE permission. A SecurityException or a null key ends in the catch and is
            // only printed.
            int index = callKey.indexOf('(');
            if (index != -1)
                callKey = callKey.substring(0, index).trim();
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callKey));
            activity.startActivity(callIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 启动邀请好友页面
     *
     * @param activity 当前执行的Activity
     * @param phone    需要邀请的电话号码
     * @param username 需要邀请用户的姓名
     */
    public static void startInviteChooser(Activity activity, String phone, String username) {
        // Builds the same extras as startInviteFromList: one-element lists under "n" for the name
        // and "p" for the phone. The caller is not finished.
        Bundle bundle = new Bundle();
        ArrayList<String> nameTemp = new ArrayList<String>();
        nameTemp.add(username);
        ArrayList<String> phoneTemp = new ArrayList<String>();
        phoneTemp.add(phone);
        bundle.putStringArrayList("n", nameTemp);
        bundle.putStringArrayList("p", phoneTemp);
        UiHelper.startActivityOptionalFinish(activity, ChoiceInviteUserAcitvity.class, bundle, false);
    }

    /**
     * 选择邀请的号码
     *
     * @param activity        当前执行的Activity
     * @param phoneNumberList 好友的电话号码队列
     * @param name            选择邀请好友的姓名
     */
    public static void chooseNumberAndInvite(Activity activity, ArrayList phoneNumberList, final String name) {
        // A null list does nothing, an empty list shows a notice, one entry invites directly, and
        // two or more show a picker. Java picks this overload over the List one whenever the
        // argument's static type is ArrayList.
        if (phoneNumberList != null) {
            int numberSize = phoneNumberList.size();
            if (numberSize == 0) {
                UiHelper.showConfirmDialog(activity, name + ":此联系人没有电话号码!");
            } else if (numberSize == 1) {
                ContactEntry contactObj = (ContactEntry) phoneNumberList.get(0);
                // The entry's displayName fills the phone slot, and the name argument is the
                // username.
                UiHelper.startInviteFromList(activity, contactObj.displayName, name);
            } else {
                List<Map<String, Object>> listDialogsource = new ArrayList<Map<String, Object>>(numberSize);
                // Each row map pairs the newslist icon with the entry's displayName. SimpleAdapter
                // binds "key" to iv_type and "message" to tv_number by matching array positions.
                for (int i = 0; i < numberSize; i++) {
                    ContactEntry contactObj = (ContactEntry) phoneNumberList.get(i);
                    Map<String, Object> map = new HashMap<String, Object>(2);
                    map.put("key", R.drawable.newslist);
                    map.put("message", contactObj.displayName);
                    listDialogsource.add(map);
                }
                SimpleAdapter listDialogadapter = new SimpleAdapter(activity, listDialogsource, R.layout.choosenumberitem, new String[]{"key", "message"}, new int[]{R.id.iv_type, R.id.tv_number});
                AlertDialog.Builder listDialog = new AlertDialog.Builder(activity);
                listDialog.setTitle("选择邀请号码");
                listDialog.setIcon(R.drawable.dialogicon);
                // The listener keeps the original list, so the tapped position indexes the entry
                // its row was built from.
                listDialog.setAdapter(listDialogadapter, new InviteNumberClickListener(phoneNumberList, activity, name));
                listDialog.create().show();
            }
        }
    }

    /**
     * 选择邀请的号码
     *
     * @param activity        当前执行的Activity
     * @param phoneNumberList 好友的电话号码队列
     * @param name            选择邀请好友的姓名
     */
    public static void chooseNumberAndInvite(Activity activity, List phoneNumberList, final String name) {
        // Same flow as the ArrayList overload, except that rows carry text only and the one-entry
        // case uses a different username.
        if (phoneNumberList != null) {
            int numberSize = phoneNumberList.size();
            if (numberSize == 0) {
                UiHelper.showConfirmDialog(activity, name + ":此联系人没有电话号码!");
            } else if (numberSize == 1) {
                //当只有一个号码时直接邀请
                ContactEntry contactEntry = (ContactEntry) phoneNumberList.get(0);
                // Uses the entry's own accountName as the username, whereas a choice made in the
                // picker below passes the name argument.
                UiHelper.startInviteFromList(activity, contactEntry.displayName, contactEntry.accountName);
            } else {
                List<Map<String, Object>> listDialogsource = new ArrayList<Map<String, Object>>(numberSize);
                for (int i = 0; i < numberSize; i++) {
                    ContactEntry contactEntry = (ContactEntry) phoneNumberList.get(i);
                    Map<String, Object> map = new HashMap<String, Object>(2);
                    map.put("message", contactEntry.displayName);
                    listDialogsource.add(map);
                }

                // Only "message" is bound, to tv_number; iv_type keeps whatever the
                // choosenumberitem layout gives it.
                SimpleAdapter listDialogadapter = new SimpleAdapter(activity, listDialogsource, R.layout.choosenumberitem, new String[]{"message"}, new int[]{R.id.tv_number});
                AlertDialog.Builder listDialog = new AlertDialog.Builder(activity);
                listDialog.setTitle("选择邀请号码");
                listDialog.setIcon(R.drawable.dialogicon);
                listDialog.setAdapter(listDialogadapter, new InviteNumberClickListener(phoneNumberList, activity, name));
                listDialog.create().show();
            }
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param context
     * @param myEditText view对象
     */
    public static void hideKeyboard(Context context, View myEditText) {
        // Takes the window token from the given view rather than the focused one, so it works from
        // any Context; a null view does nothing.
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (myEditText != null) {
                //hidden打开软键盘
                imm.hideSoftInputFromWindow(myEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 显示一个摇摆的提示框
     *
     * @param context  当前执行的Activity
     * @param view     需要摇摆的view对象
     * @param errorMsg 提示消息
     */
    public static void showShakeWithToast(Context context, View view, String errorMsg) {
        // The toast is shown before the animation starts. A null view therefore throws only after
        // the message has appeared, and the error is logged under the exception's own class.
        try {
            //震屏的动画
            Animation shake = AnimationUtils.loadAnimation(context, R.anim.edittx_shape);
            //上下文，错误提示
            showToast(context, errorMsg);
            //输入框震动
            view.startAnimation(shake);
        } catch (Exception e) {
            LogUtils.logError(e.getClass(), e);
        }
    }

    /**
     * 跳转Activity
     *
     * @param actClass 需要跳转的Activity
     * @param bundle   传递参数
     */
    public static void startActivity(Context context, Class actClass, Bundle bundle) {
        // Like startActivityOptionalFinish, but accepts any Context and never finishes it;
        // failures are logged against the context's class and swallowed.
        try {
            Intent intent = new Intent();
            intent.setClass(context, actClass);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        } catch (Exception ex) {
            LogUtils.logError(context.getClass(), ex);
        }
    }

    /**
     * 确认是否呼叫好友
     *
     * @param context   当前执行的Activity上下文
     * @param key       好友的电话号码
     * @param phoneName 好友的名字
     */
    public static void showCallDialog(Context context, String key, String phoneName) {
        final Dialog dialog = new Dialog(context, R.style.dialog_call);
        Window dialogWindow = dialog.getWindow(); //获得窗体
        dialogWindow.setGravity(Gravity.BOTTOM); // 设置在底部
        dialog.setContentView(R.layout.dialog_call);

        TextView phoneNo = (TextView) dialog.findViewById(R.id.tv_call_phone_num);
        // With phoneName empty or the literal text "null" and key "5550100", the label reads "呼叫:
        // 5550100"; otherwise the name is shown instead of the number.
        if (StringUtils.isEmpty(phoneName) || "null".equals(phoneName)) {
            phoneNo.setText("呼叫: " + key);
        } else {
            phoneNo.setText("呼叫: " + phoneName);
        }
        Button confirm = (Button) dialog.findViewById(R.id.btn_call_on);
        Button cancel = (Button) dialog.findViewById(R.id.btn_call_off);
        // Confirm goes to CallClickListener with the number, name, context and this dialog; cancel
        // only dismisses.
        confirm.setOnClickListener(new CallClickListener(key, phoneName, context, dialog));
        cancel.setOnClickListener(new DialogDismissOnlyListener(dialog));
        dialog.show();
    }

    /**
     * 启动后台线程
     *
     * @param context  上下文
     * @param callBack 回调对象
     */
    public static void startDebugLogUpload(String text, Context context, TaskCallback callBack) {
        // Each call starts a fresh thread; nothing here keeps two uploads from running at once.
        ContactSyncThread uploadThread = new ContactSyncThread(text, context, callBack);
        uploadThread.start();
    }

    /**
     * 修改文件权限
     *
     * @param filePermission 文件权限
     * @param filePath       需要修改权限的文件
     */
    public static void chmodFile(String filePermission, String filePath) {
        // Precondition: filePath must not contain spaces, because exec splits the command on
        // whitespace into separate arguments. For example, ("644", "/x/skypp.apk") runs "chmod 644
        // /x/skypp.apk".
        try {
            String command = "chmod " + filePermission + " " + filePath;
            Runtime runtime = Runtime.getRuntime();
            // Waits for chmod to finish, then releases the process and its streams. Its exit
            // status is never checked.
            Process process = runtime.exec(command);
            process.waitFor();
            process.destroy();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动呼叫等待页面
     *
     * @param key     需要呼叫的电话号码及类型
     * @param message 需要呼叫人的姓名
     */
    public static void startCallWaiting(String key, String message, Activity activity) {
        try {
            // Strips the '(' suffix as callNumber does, then passes the bare number as "key", the
            // name as "message" and the current time in milliseconds as "moreMsg".
            int index = key.indexOf('(');
            if (index != -1)
                key = key.substring(0, index).trim();

            Bundle bd = new Bundle();
            bd.putString("key", key);
            bd.putString("message", message);
            bd.putLong("moreMsg", System.currentTimeMillis());
            try {
                Intent intent = new Intent();
                intent.setClass(activity, CallWaitingActivity.class);
                intent.putExtras(bd);
                // Started for result with request code 114, so the caller's onActivityResult
                // receives that code.
                activity.startActivityForResult(intent, 114);
            } catch (Exception e) {
                LogUtils.logError(activity.getClass(), e);
            }
        } catch (Exception ex) {
            // The inner catch logs launch failures through LogUtils; this outer one only prints
            // earlier failures, such as a null key.
            ex.printStackTrace();
        }
    }

    /**
     * 对时间进行格式化
     *
     * @param aList       显示的数据集合
     * @param key         数据中保存时间转换后的字段
     * @param value       数据中保存时间的字段
     * @param myadapter   listview使用的适配器
     */
    public static void formatTimeFields(ArrayList aList, String key, String value, SimpleAdapter myadapter) {
        if (aList != null) {
            // Walks from the last element to the first. For each map it reads the Long under value
            // and, when it is positive, writes StringUtils.formatTime of it under key; entries of
            // zero or less keep their old key value. Precondition: every element is a HashMap
            // holding a Long under value.
            for (int i = aList.size() - 1; i >= 0; i--) {
                HashMap<String, Object> map = (HashMap<String, Object>) aList.get(i);
                if (map != null) {
                    Long lasttime = (Long) map.get(value);
                    if (lasttime > 0) {
                        map.put(key, StringUtils.formatTime(lasttime));
                    }
                }
            }
            // The adapter is notified once, after all rows are updated, and not at all when aList
            // is null.
            myadapter.notifyDataSetChanged();
        }
    }

    /**
     * 保存服务器返回的提醒消息
     *
     * @param object 服务器返回的数据
     */
    public static void setRemindMessage(JSONObject object) {
        try {
            // Overwrites remindMessage only when "remind" is present; otherwise the earlier
            // message stays. A JSONException is printed and leaves the field unchanged.
            if (object != null && object.has("remind")) {
                remindMessage = object.getString("remind");
                LogUtils.logDebug("firstLoginMsg-------->" + remindMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否已登录,未登录时跳转到登录页面
     *
     * @param context 上下文对象
     * @return 是否已登录
     */
    public static boolean checkLogin(Context context) {
        UserInfo userInfo;
        try {
            // Any exception while reading the stored user counts as not logged in.
            userInfo = new UserDao(context).getUser();
        } catch (Exception ex) {
            ex.printStackTrace();
            userInfo = null;
        }
        boolean isLogin;
        // Logged in means a stored phone number. Otherwise this call also shows a toast and opens
        // LoginActivity before returning false.
        if (userInfo != null && userInfo.getPhoneNumber() != null) {
            isLogin = true;
        } else {
            showToast(context, "您还未登录,请先登录!");
            startActivity(context, LoginActivity.class, null);
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * 是否已登录（本地保存了帐号），不提示也不跳转
     */
    public static boolean checkLoggedIn(Context context) {
        // Unlike checkLogin, this shows no toast, does no navigation and catches nothing, so
        // exceptions from UserDao reach the caller. It tests the number with StringUtils.isEmpty
        // instead of a null check.
        return !StringUtils.isEmpty(new UserDao(context).getUser().getPhoneNumber());
    }

    /**
     * 登录成功后的后台工作：同步通讯录，提交待发的邀请
     */
    public static void onLoginSuccess(Context context) {
        // The sync check runs first, then LehuInitService is started with extra "key" 102.
        // startSyncAddrBook may already have started the same service with 109, so two start
        // requests can arrive.
        startSyncAddrBook(context);
        Intent intent = new Intent(context, LehuInitService.class);
        intent.putExtra("key", 102);
        context.startService(intent);
    }

    /**
     * 显示一个对话框,确定后结束当前Activity
     *
     * @param activity 当前执行的Activity
     * @param msg      提示消息
     */
    public static SysDialog showFinishConfirmDialog(Activity activity, String msg) {
        SysDialog msgBox = new SysDialog(activity);
        if (activity != null) {
            // String.valueOf turns a null msg into the text "null". As in showConfirmDialog, the
            // dialog is returned unshown and unconfigured when activity is null.
            msgBox.setMessage(String.valueOf(msg));
            msgBox.setCancelButton("取消", true, new DialogDismissOnlyListener(msgBox));
            msgBox.setOkButton("确定", new DialogDismissAndFinishListener(msgBox, activity));
            msgBox.show();
        }
        return msgBox;
    }

    /**
     * 去掉标题栏
     *
     * @param activity 当前执行的Activity
     */
    public static void requestNoTitle(Activity activity) {
        try {
            // requestWindowFeature must run before setContentView. Called later it throws; the
            // exception is caught and printed, and the title bar stays.
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 启动邀请好友页面
     *
     * @param activity 当前执行的Activity
     * @param phone    需要邀请的电话号码
     * @param username 需要邀请用户的姓名
     */
    public static void startInviteFromList(Activity activity, String phone, String username) {
        // Identical to startInviteChooser; both chooseNumberAndInvite overloads and
        // InviteNumberClickListener route through this one. "n" and "p" each hold exactly one
        // element, and the caller is not finished.
        Bundle bundle = new Bundle();
        ArrayList<String> nameTemp = new ArrayList<String>();
        nameTemp.add(username);
        ArrayList<String> phoneTemp = new ArrayList<String>();
        phoneTemp.add(phone);
        bundle.putStringArrayList("n", nameTemp);
        bundle.putStringArrayList("p", phoneTemp);
        UiHelper.startActivityOptionalFinish(activity, ChoiceInviteUserAcitvity.class, bundle, false);
    }

    /**
     * 需要时启动通讯录同步服务
     *
     * @param context 上下文对象
     */
    public static void startSyncAddrBook(Context context) {
        try {
            MemberDao memberDao = new MemberDao(context);
            // With no stored members the sync always starts; with members it starts unless config
            // "addrbookinitstate" equals "2". For example, a total of 10 with state "1" starts it,
            // 10 with "2" skips it, and 0 starts it whatever the state.
            int total = memberDao.getCount();
            boolean isStartService;
            if (total > 0) {
                String tmpState = new ConfigDao(context).getConfig("addrbookinitstate");
                // 状态为"2"时不再启动同步
                isStartService = tmpState == null || !tmpState.equals("2");
            } else {
                isStartService = true;
            }
            if (isStartService) {
                Intent intent = new Intent(context, LehuInitService.class);
                // Service command 109 is passed through the "key" extra; onLoginSuccess uses 102
                // for the same service.
                intent.putExtra("key", 109);
                context.startService(intent);
            }
        } catch (Exception ex) {
            // A DAO or startService failure is logged, and no sync starts.
            LogUtils.logError(context.getClass(), ex);
        }
    }

    /**
     * 安装apk文件
     *
     * @param context
     * @param apkPath      apk路径
     */
    public static void installApk(Context context, String apkPath) {
        // apkPath is a directory, and the fixed file name is appended: "/dl" becomes
        // "/dl/skypp.apk". The file is made world-readable with 644 before the installer opens it.
        // Nothing is caught, so a missing handler throws to the caller.
        apkPath = apkPath + "/skypp.apk";
        chmodFile("644", apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 显示软键盘
     *
     * @param context 上下文对象
     * @param v       view对象,即事件触发对象
     */
    public static void showKeyboard(Context context, View v) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 asks for a normal show; the system acts only when v is the focused view and
            // accepts text input.
            imm.showSoftInput(v, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 跳转到浏览器
     *
     * @param activity 当前运行的Activity
     * @param url      需要加载的网址
     */
    public static void openBrowser(Activity activity, String url) {
        Intent intentUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // This pins the stock browser component. If that package is absent, the link goes to
        // whichever browser the system picks.
        intentUrl.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        try {
            activity.startActivity(intentUrl);
        } catch (ActivityNotFoundException e) {
            // Clearing the component turns this into an implicit ACTION_VIEW, so any handler for
            // the URL may open it. If none exists, this second launch throws to the caller.
            intentUrl.setComponent(null);
            activity.startActivity(intentUrl);
        }
    }

    /**
     * 退出App
     *
     * @param context 当前执行的上下文对象
     */
    public static void restartApp(Context context) {
        //判断是否为2.2以前的版本
        if (ContactUris.sdkVersion <= Build.VERSION_CODES.ECLAIR_MR1) {
            android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // On releases at or below ECLAIR_MR1, this ActivityManager call acts on the app's own
            // package instead of the home-and-exit path below.
            am.restartPackage(context.getPackageName());
        } else {
            // The user is first sent to the home screen in a new task, so the app's UI is gone
            // before System.exit(0) ends the process.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            System.exit(0);
        }
    }

    /**
     * 页面提示信息
     *
     * @param context 将要提示内容上下文
     * @param content 提示信息内容
     */
    public static void showDismissDialog(Context context, String content) {
        // Empty content shows nothing. Cancel only dismisses and keeps remindMessage, while 关闭
        // dismisses and clears it.
        if (!StringUtils.isEmpty(content)) {
            SysDialog msgBox = new SysDialog(context);
            if (context != null) {
                msgBox.setMessage(content);
                msgBox.setCancelButton("取消", false, new DialogDismissOnlyListener(msgBox));
                msgBox.setOkButton("关闭", new DialogDismissListener(msgBox));
                msgBox.show();
            }
        }
    }

    /**
     * 添加联系人到系统通讯录
     *
     * @param activity 当前执行的Activity
     * @param phoneno  手机号码
     */
    public static void addContactToPhonebook(Activity activity, String phoneno) {
        // Uses the legacy person type and plain extra keys, with empty name, email and company,
        // and phone_type passed as the raw integer 2.
        Intent addPerson_Intent = new Intent(Intent.ACTION_INSERT);
        addPerson_Intent.setType("vnd.android.cursor.dir/person");//设置Type属性
        addPerson_Intent.putExtra("name", "");
        addPerson_Intent.putExtra("phone", phoneno);
        addPerson_Intent.putExtra("phone_type", 2);
        addPerson_Intent.putExtra("email", "");
        addPerson_Intent.putExtra("company", "");
        // Started for result with request code 1, so the caller's onActivityResult receives that
        // code.
        activity.startActivityForResult(addPerson_Intent, 1);
    }

    /**
     * 打印提示信息
     *
     * @param context 使用控件的界面上下文
     */
    public static void showToast(Context context, String promptMsg) {
        if (context != null) {
            try {
                // Inflates my_toast with no parent and puts promptMsg in tvMessage. A null context
                // does nothing, and inflation or show errors are logged, not thrown. Each call
                // creates a new Toast, so rapid calls queue one after another.
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout mlayout = (LinearLayout) inflater.inflate(R.layout.my_toast, null);
                TextView mText = (TextView) mlayout.findViewById(R.id.tvMessage);

                mText.setText(promptMsg);
                Toast mToast = new Toast(context);
                mToast.setDuration(Toast.LENGTH_SHORT);
                // Centered, with the vertical offset taken from ContactUris.toastYOffset.
                mToast.setGravity(Gravity.CENTER, 0, ContactUris.toastYOffset);
                mToast.setView(mlayout);

                mToast.show();
            } catch (Exception ex) {
                LogUtils.logError(context.getClass(), ex);
            }
        }
    }

    /**
     * 检测Network是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            Toast.makeText(context, "无法获取网络状态！", Toast.LENGTH_SHORT).show();
        } else {
            // Returns true at the first network in CONNECTED state: with Wi-Fi disconnected but
            // mobile connected, the result is true. A null or empty array, like a missing
            // ConnectivityManager, ends in false.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 保存好友到system的通讯录
     *
     * @param activity    上下文对象
     * @param phoneNumber 手机号码
     */
    public static void openContactEditor(Activity activity, String phoneNumber) {
        // ACTION_INSERT_OR_EDIT lets the user pick an existing contact or create one, prefilled
        // through the "phone" extra. Unlike addContactToPhonebook, it is not started for result.
        Intent i = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        i.setType("vnd.android.cursor.item/contact");
        i.putExtra("phone", phoneNumber);
        activity.startActivity(i);
    }
}
