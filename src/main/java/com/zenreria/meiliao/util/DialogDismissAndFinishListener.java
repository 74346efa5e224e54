/*
 * Click handler that dismisses a SysDialog and then finishes the Activity passed in with it;
 * UiHelper.showFinishConfirmDialog attaches it to the OK button, so confirming closes the screen.
 */
package com.zenreria.meiliao.util;

import android.app.Activity;
import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * dismiss 对话框，并结束本Activity
 */
final class DialogDismissAndFinishListener implements View.OnClickListener {
    private SysDialog dialog;
    private Activity activity;

    DialogDismissAndFinishListener(SysDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        this.activity.finish();
    }
}
