/*
 * Click handler that only dismisses the Dialog it holds; UiHelper uses it for cancel buttons and
 * for OK buttons that take no action.
 */
package com.zenreria.meiliao.util;

import android.view.View;

import android.app.Dialog;

/**
 * dismiss对话框
 */
final class DialogDismissOnlyListener implements View.OnClickListener {
    private Dialog dialog;

    DialogDismissOnlyListener(Dialog msgBox) {
        this.dialog = msgBox;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
