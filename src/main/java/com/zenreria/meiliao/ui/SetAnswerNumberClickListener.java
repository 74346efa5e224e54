/*
 * Dialog button listener for MainActivity that dismisses the dialog, deletes the
 * "is_update_listen" config entry and opens SetAnswerNumberActivity with no extras.
 */
package com.zenreria.meiliao.ui;

import android.view.View;

import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.ui.setting.SetAnswerNumberActivity;
import com.zenreria.meiliao.util.UiHelper;

/**
 * 设置接听号码
 */
final class SetAnswerNumberClickListener implements View.OnClickListener {
    /**
     * 所属主体
     */
    private MainActivity activity;

    private SysDialog dialog;

    SetAnswerNumberClickListener(MainActivity activity, SysDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        // The entry is removed before the new screen starts; DisableUpdateListenClickListener and
        // UpdateListenCancelListener remove the same entry.
        new ConfigDao(activity).removeConfig("is_update_listen");
        UiHelper.startActivity(activity, SetAnswerNumberActivity.class, null);
    }
}
