/*
 * Cancel button listener for MainActivity dialogs that only dismisses the dialog. Unlike
 * SetAnswerNumberClickListener and DisableUpdateListenClickListener, it leaves the
 * "is_update_listen" config entry in place.
 */
package com.zenreria.meiliao.ui;

import android.view.View;

/**
 * 对话框取消
 */
final class MainDismissClickListener implements View.OnClickListener {
    /**
     * 所属主体
     */
    private MainActivity activity;

    private SysDialog dialog;

    MainDismissClickListener(MainActivity activity, SysDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
