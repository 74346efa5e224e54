/*
 * Splash screen with two start paths. When the launching action contains "CALL_BUTTON", it checks
 * the SIM at once; otherwise a repeating timer task runs. checkSimCard fills UserSession with the
 * current IMSI and any stored session id, then starts LehuInitService with key 107. It then loads
 * the saved user. Missing data sends message 2 to WelcomeHandler. A matching IMSI starts
 * address-book sync, LehuInitService with key 102, and MainActivity. A different IMSI shows a
 * dialog offering login or re-registration. Each onCreate also starts a TipsStarterThread, and
 * onDestroy cancels the timer.
 */
package com.zenreria.meiliao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.config.UserSession;
import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.database.InviteUserDao;
import com.zenreria.meiliao.database.MemberDao;
import com.zenreria.meiliao.database.RecordDao;
import com.zenreria.meiliao.database.UserDao;
import com.zenreria.meiliao.database.UserInfo;
import com.zenreria.meiliao.net.background.LehuInitService;
import com.zenreria.meiliao.net.background.TipsStarterThread;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

import java.util.Timer;

/**
 * 欢迎页
 */
public class WelcomeActivity extends Activity {
    /**
     * Receives message 2 from checkSimCard when no usable saved user exists.
     */
    Handler handler = new WelcomeHandler(this);

    /**
     * 定期定时器
     */
    private Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiHelper.requestNoTitle(this);
        setContentView(R.layout.welcome);

        LogUtils.logInfo("WelcomeActivity------->startService 100004");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        findViewById(R.id.tvAD);

        String action = getIntent().getAction();
        // Any action containing the substring takes the direct path; a null action uses the timer.
        if (action != null && action.indexOf("CALL_BUTTON") != -1) {
            checkSimCard();
        } else {
            WelcomeSplashTask task = new WelcomeSplashTask(this);
            timer = new Timer(true);
            // The task first runs after 1000 ms and then every 1000 ms until cancelTimer; new
            // Timer(true) makes the timer thread a daemon.
            timer.schedule(task, 1000, 1000);
        }

        // 开始提示信息
        new TipsStarterThread(this, networkHandler).start();
    }

    /**
     * 外部数据线程的回调句柄
     */
    private Handler networkHandler = new SmsNoticeHandler(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }

    /**
     * 停止定时器
     */
    final void cancelTimer() {
        // Setting the field to null makes later calls do nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 检查SIM卡，决定直接登录或提示重新注册
     */
    final void checkSimCard() {
        String currentIMSI = StringUtils.getSubscriberId(getSystemService(Context.TELEPHONY_SERVICE));

        // Set before the saved user is checked; it is reassigned below only with an equal value.
        UserSession.imsi = currentIMSI;
        try {
            String sessionId = new ConfigDao(this).getConfig("sesId");

            // A missing or empty saved id leaves UserSession.sessionId unchanged; read failures
            // are only logged.
            if (!StringUtils.isEmpty(sessionId))
                UserSession.sessionId = sessionId;

        } catch (Exception e) {
            LogUtils.logError(StringUtils.class, e);
        }

        Intent versionCheckIntent = new Intent(this, LehuInitService.class);
        Bundle extras = new Bundle();
        extras.putInt("key", 107);
        versionCheckIntent.putExtras(extras);
        startService(versionCheckIntent);

        // 判断之前是否登录过
        userInfo = DeviceInfo.loadUserInfo(this);

        // Missing user info, IMSI or phone number is treated as never logged in.
        if (userInfo == null || StringUtils.isEmpty(userInfo.getImsi()) || StringUtils.isEmpty(userInfo.getPhoneNumber())) {
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        } else {
            // If currentIMSI is null, equals returns false, and the SIM-change dialog is shown.
            if (userInfo.getImsi().equals(currentIMSI)) {
                UserSession.phoneNumber = userInfo.getPhoneNumber();

                UserSession.imsi = userInfo.getImsi();

                UiHelper.startSyncAddrBook(this);
                Intent inviteIntent = new Intent(this, LehuInitService.class);
                inviteIntent.putExtra("key", 102);
                startService(inviteIntent);

                UiHelper.startActivityOptionalFinish(this, MainActivity.class, null, true);
            } else {
                SysDialog dialog = new SysDialog(WelcomeActivity.this);
                dialog.setMessage("您已换SIM卡，是否需要重新注册(将清空之前用户的数据)？ \n " +
                        "如仍需使用已有账号可直接登录并修改“接听号码”为此新手机号码。");
                dialog.setCancelButton("登录已有帐号", true, new WelcomeUpdateConfirmListener(this, dialog));
                dialog.setOkButton("重新注册", new WelcomeSkipListener(this, dialog));
                // Backing out of the dialog calls WelcomeCancelListener instead of either button
                // listener.
                dialog.setOnCancelListener(new WelcomeCancelListener(this));
                dialog.show();
            }
        }
    }

    /**
     * 清除本地保存的用户数据，单项清除失败时忽略
     */
    static void clearUserData(WelcomeActivity activity) {
        UserDao userDao = null;
        try {
            userDao = new UserDao(activity);
            userDao.clearTable("t_user");
        } catch (Exception e) {
        }

        ConfigDao configDao = null;
        try {
            configDao = new ConfigDao(activity);
            configDao.clearTable("t_config");
        } catch (Exception e) {
        }

        RecordDao recordDao = null;
        try {
            recordDao = new RecordDao(activity);
            recordDao.clearAll();
        } catch (Exception e) {
        }

        MemberDao memberDao = null;
        try {
            memberDao = new MemberDao(activity);
            memberDao.clearMembers();
        } catch (Exception e) {
        }

        InviteUserDao inviteUserDao = null;
        try {
            inviteUserDao = new InviteUserDao(activity);
            inviteUserDao.clearTable("t_inviteuser");
        } catch (Exception e) {
        }
    }

    /**
     * Set by checkSimCard; null before that call or when nothing is saved.
     */
    private UserInfo userInfo = null;
}
