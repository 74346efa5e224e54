/*
 * Action for the failure dialog's retry button. It closes the dialog and starts one-key
 * registration again for the handler's activity.
 */
package com.zenreria.meiliao.ui;

import android.view.View;

final class RetryClickListener implements
        android.view.View.OnClickListener {

    private SysDialog dialog;

    private GuideHandler handler;

    RetryClickListener(GuideHandler handler, SysDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
        GuideActivity.oneKeyRegister(handler.activity);
    }

}
