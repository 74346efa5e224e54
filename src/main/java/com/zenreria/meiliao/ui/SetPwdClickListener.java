/*
 * Dialog button listener for SetPwdHandler that dismisses the dialog, then passes the handler's
 * activity to SetPwdActivity.saveUserAndEnterMain.
 */
package com.zenreria.meiliao.ui;

import android.view.View;

/**
 * 注册
 */
final class SetPwdClickListener implements View.OnClickListener {
    /**
     * 所属主体
     */
    private SetPwdHandler handler;

    private SysDialog dialog;

    SetPwdClickListener(SetPwdHandler handler, SysDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        SetPwdActivity.saveUserAndEnterMain(handler.activity);
    }
}
