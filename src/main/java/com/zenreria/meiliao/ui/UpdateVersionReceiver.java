/*
 * Handles update broadcasts. It first saves the session id from the "rd" extra. If the update flag
 * is 0 or no URL is given, it stops, showing an up-to-date notice only when "doType" is 1. For the
 * LH_APP_UPDATE action it stores the reported version in config and asks MainActivity and
 * SettingActivity to refresh their new-version marks. It then shows a dialog whose wording depends
 * on the flag and whose update button hands the URL to UpdateConfirmListener. One lazily created
 * instance is shared, and setActivity supplies the activity that the download task later receives.
 */
package com.zenreria.meiliao.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.net.background.DownloadTask;
import com.zenreria.meiliao.ui.setting.SettingActivity;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

/**
 * 升级广播接收器
 */
public class UpdateVersionReceiver extends BroadcastReceiver {

    /**
     * 实例
     */
    private static UpdateVersionReceiver instance = null;

    private UpdateVersionReceiver() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static UpdateVersionReceiver getInstance() {
        if (instance == null)
            instance = new UpdateVersionReceiver();
        return instance;
    }

    /**
     * 进度窗体
     */
    ProgressDialog progressDialog = null;

    /**
     * 下载任务
     */
    DownloadTask downloadTask = null;

    /**
     * 升级标志：0 无需更新，1 可选更新，其它为强制更新
     */
    int updateSingle;

    Activity activity;

    public final void setActivity(Activity activity) {
        if (this.activity != null)
            this.activity = null;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String url = "";
        // Any exception, for example a NullPointerException from a broadcast with no action, is
        // logged and the broadcast is dropped.
        try {
            StringUtils.saveSessionId(context, intent.getStringExtra("rd"));
            updateSingle = intent.getIntExtra("app_update_sigle", 0);
            url = intent.getStringExtra("url");

            // For example, flag 2 with an empty url also returns here, so no dialog is shown
            // without a download address.
            if (updateSingle == 0 || StringUtils.isEmpty(url)) {
                if (intent.getIntExtra("doType", 0) == 1)
                    UiHelper.showConfirmDialog(context, "您使用的已经是最新版本！");
                return;
            }

            // Only this action leads to the dialog; other actions that pass the check above do
            // nothing more.
            if (intent.getAction().equals("android.intent.action.LH_APP_UPDATE")) {
                String latestVersion = intent.getStringExtra("cv");
                String updateNotes = intent.getStringExtra("c");

                // The stored version is replaced (removed, then set) only when "cv" is non-empty.
                // A failed database write is logged, and the two screens are still refreshed.
                if(!StringUtils.isEmpty(latestVersion)) {
                    ConfigDao configDao = null;
                    try {
                        configDao = new ConfigDao(context);
                        configDao.removeConfig("version");
                        configDao.setConfig("version", latestVersion);
                    } catch (Exception e) {
                        LogUtils.logError(getClass(), e);
                    }

                    // Each screen is reached through its static instance and skipped when that
                    // instance is null.
                    MainActivity mainActivity = MainActivity.getInstance();
                    if (mainActivity != null) {
                        mainActivity.updateVersionFlag();
                    }
                    SettingActivity settingActivity = SettingActivity.getInstance();
                    if (settingActivity != null) {
                        settingActivity.refreshNewVersionFlag();
                    }
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("更新提示");
                builder.setIcon(R.drawable.dialogicon);

                LayoutInflater inflater = LayoutInflater.from(context);
                View layout = inflater.inflate(R.layout.upgrade_dialog, null);
                TextView updateListView = (TextView) layout.findViewById(R.id.et_updatelist);

                // Flag 1 gives the optional-update wording; any other non-zero value gives the
                // must-update wording.
                if (updateSingle == 1)
                    builder.setMessage("检测到新版本，请问是否更新？继续使用老版本可能会给您造成不便。");
                else
                    builder.setMessage("您现在使用的不是最新版本， 但是您需更新才继续能使用该软件，请您更新！");
                builder.setView(layout);

                // Notes are rendered as HTML; with no notes, the scroll area and its separator are
                // hidden, so only the message shows.
                if(!StringUtils.isEmpty(updateNotes))
                    updateListView.setText(Html.fromHtml(updateNotes));
                else {
                    ScrollView updateListScroll = (ScrollView) layout.findViewById(R.id.sv_updatelist);
                    updateListScroll.setVisibility(View.GONE);

                    View separator = layout.findViewById(R.id.v_silver);
                    separator.setVisibility(View.GONE);
                }

                // All three listeners hold this receiver, so they can read its flag and activity
                // and store the progress dialog and task on it.
                builder.setOnCancelListener(new UpdateCancelListener(this, context));
                builder.setNegativeButton("取消", new UpdateDialogClickListener(this, context));
                builder.setPositiveButton("更新", new UpdateConfirmListener(this, context, url));
                builder.create().show();
            }

        } catch (Exception e) {
            LogUtils.logError(getClass(), e);
        }
    }
}
