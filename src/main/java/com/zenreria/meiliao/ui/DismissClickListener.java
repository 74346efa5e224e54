/*
 * Cancel button listener for dialogs built for SetPwdHandler; a click only dismisses the dialog it
 * was created with.
 */
package com.zenreria.meiliao.ui;

import android.view.View;

/**
 * 取消
 */
final class DismissClickListener implements View.OnClickListener {
    /**
     * 所属主体
     */
    private SetPwdHandler handler;

    private SysDialog dialog;

    DismissClickListener(SetPwdHandler handler, SysDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
