/*
 * Cancel listener for a MainActivity dialog: when the dialog is cancelled, for example with the
 * back key, it dismisses the dialog and deletes the "is_update_listen" config entry.
 */
package com.zenreria.meiliao.ui;

import android.content.DialogInterface;

import com.zenreria.meiliao.database.ConfigDao;

/**
 * 窗体关闭事件
 */
final class UpdateListenCancelListener implements DialogInterface.OnCancelListener {
    /**
     * 所属主体
     */
    private MainActivity activity;

    UpdateListenCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        new ConfigDao(activity).removeConfig("is_update_listen");
    }
}
