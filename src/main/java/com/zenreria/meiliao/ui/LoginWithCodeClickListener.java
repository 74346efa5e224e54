/*
 * Dialog button listener for RequestActiveCodeActivity. It dismisses the dialog, then starts
 * LoginActivity with a Bundle holding the activity's phone under "curr_phone" and the int 8 under
 * "curr_sigle". It passes true as the last argument to startActivityOptionalFinish.
 */
package com.zenreria.meiliao.ui;

import android.os.Bundle;
import android.view.View;

import com.zenreria.meiliao.util.UiHelper;

/**
 * 登录
 */
final class LoginWithCodeClickListener implements View.OnClickListener {
    /**
     * 所属主体
     */
    private RequestActiveCodeActivity activity;

    private SysDialog dialog;

    LoginWithCodeClickListener(RequestActiveCodeActivity activity, SysDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("curr_phone", activity.phone);
        bundle.putInt("curr_sigle", 8);
        UiHelper.startActivityOptionalFinish(activity, LoginActivity.class, bundle, true);
    }
}
