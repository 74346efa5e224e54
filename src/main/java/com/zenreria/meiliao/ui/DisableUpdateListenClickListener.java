/*
 * Dialog button listener for MainActivity that closes the dialog and deletes the
 * "is_update_listen" config entry. Unlike SetAnswerNumberClickListener, it opens no further
 * screen.
 */
package com.zenreria.meiliao.ui;

import android.view.View;

import com.zenreria.meiliao.database.ConfigDao;

/**
 * 确认对话框
 */
final class DisableUpdateListenClickListener implements View.OnClickListener {
    /**
     * 所属主体
     */
    private MainActivity activity;

    private SysDialog dialog;

    DisableUpdateListenClickListener(MainActivity activity, SysDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        new ConfigDao(activity).removeConfig("is_update_listen");
    }
}
