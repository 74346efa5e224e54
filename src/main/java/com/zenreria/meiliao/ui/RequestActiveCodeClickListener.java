/*
 * Dialog button listener for SetPwdHandler. It dismisses the dialog and starts
 * RequestActiveCodeActivity, passing the handler's activity phone under "curr_phone" and the int 9
 * under "rigster_sigle". It passes true as the last argument to startActivityOptionalFinish.
 */
package com.zenreria.meiliao.ui;

import android.os.Bundle;
import android.view.View;

import com.zenreria.meiliao.util.UiHelper;

/**
 * 获取验证码
 */
final class RequestActiveCodeClickListener implements View.OnClickListener {
    /**
     * 所属主体
     */
    private SetPwdHandler handler;

    private SysDialog dialog;

    RequestActiveCodeClickListener(SetPwdHandler handler, SysDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("curr_phone", handler.activity.phone);
        bundle.putInt("rigster_sigle", 9);
        UiHelper.startActivityOptionalFinish(handler.activity, RequestActiveCodeActivity.class, bundle, true);
    }
}
