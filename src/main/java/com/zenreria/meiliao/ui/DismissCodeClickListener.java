/*
 * Cancel button listener for dialogs shown by RequestActiveCodeActivity; a click only dismisses
 * the dialog it was created with, and the activity stays open.
 */
package com.zenreria.meiliao.ui;

import android.view.View;

/**
 * 取消
 */
final class DismissCodeClickListener implements View.OnClickListener {
    /**
     * 所属主体
     */
    private RequestActiveCodeActivity activity;

    private SysDialog dialog;

    DismissCodeClickListener(RequestActiveCodeActivity activity, SysDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
