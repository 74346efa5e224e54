/*
 * Closes a SysDialog and clears the static UiHelper.remindMessage; showDismissDialog attaches it
 * to the 关闭 button, so closing the notice also discards the stored reminder.
 */
package com.zenreria.meiliao.util;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * 关闭提示对话框并清除提醒消息
 */
final class DialogDismissListener implements View.OnClickListener {
    private SysDialog dialog;

    DialogDismissListener(SysDialog msgBox) {
        this.dialog = msgBox;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        UiHelper.remindMessage = null;
    }
}
