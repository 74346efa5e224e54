package com.zenreria.meiliao.util;

import android.view.View;

import com.zenreria.meiliao.ui.MessageDialog;

/**
 * dismiss对话框
 */
final class DialogDismissOnlyListener implements View.OnClickListener {
    private MessageDialog dialog;

    DialogDismissOnlyListener(MessageDialog msgBox) {
        this.dialog = msgBox;
    }

    @Override
    public final void onClick(View view) {
        // Only dismisses; unlike DialogDismissListener, it leaves UiHelper.remindMessage
        // untouched.
        this.dialog.dismiss();
    }
}
