package com.zenreria.meiliao.util;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * dismiss对话框
 */
final class DialogDismissOnlyListener implements View.OnClickListener {
    private SysDialog dialog;

    DialogDismissOnlyListener(SysDialog msgBox) {
        this.dialog = msgBox;
    }

    @Override
    public final void onClick(View view) {
        // Only dismisses; unlike DialogDismissListener, it leaves UiHelper.remindMessage
        // untouched.
        this.dialog.dismiss();
    }
}
