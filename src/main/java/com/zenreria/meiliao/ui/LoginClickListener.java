/*
 * Dialog button listener for SetPwdHandler. It dismisses the dialog and starts LoginActivity with
 * the handler's activity phone under "curr_phone". It passes true as the last argument to
 * UiHelper.startActivityOptionalFinish.
 */
package com.zenreria.meiliao.ui;

import android.os.Bundle;
import android.view.View;

import com.zenreria.meiliao.util.UiHelper;

/**
 * 登录
 */
final class LoginClickListener implements View.OnClickListener {
    /**
     * 所属主体
     */
    private SetPwdHandler handler;

    private SysDialog dialog;

    LoginClickListener(SetPwdHandler handler, SysDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("curr_phone", handler.activity.phone);
        UiHelper.startActivityOptionalFinish(handler.activity, LoginActivity.class, bundle, true);
    }
}
