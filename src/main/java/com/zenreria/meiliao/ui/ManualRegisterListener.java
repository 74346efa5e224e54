/*
 * Action for the failure dialog's manual-registration button. It closes the dialog and opens
 * RegisterActivity without finishing the guide screen. The bundle carries the value 7 and whatever
 * phone number the activity holds when the button is clicked.
 */
package com.zenreria.meiliao.ui;

import android.os.Bundle;
import android.view.View;

import com.zenreria.meiliao.util.UiHelper;

final class ManualRegisterListener implements View.OnClickListener {

    private SysDialog dialog;

    private GuideHandler handler;

    ManualRegisterListener(GuideHandler handler, SysDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();

        Bundle bundle = new Bundle();
        bundle.putInt("rigster_sigle", 7);
        bundle.putString("curr_phone", handler.activity.phoneNumber);
        UiHelper.startActivityOptionalFinish(handler.activity,
                RegisterActivity.class, bundle, false);
    }
}
