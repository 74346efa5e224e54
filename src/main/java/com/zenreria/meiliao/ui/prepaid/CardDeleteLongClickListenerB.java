/*
 * Same long-press flow as the other card listener, but the cancel button gets a
 * DismissDialogListener and the OK button a DeleteCardClickListener, each given this listener, the
 * dialog and the tagged card id.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * 常用卡删除长点击
 */
final class CardDeleteLongClickListenerB implements View.OnLongClickListener {
    final PrepaidActivity activity;

    CardDeleteLongClickListenerB(PrepaidActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        // The card id comes from the view tag as an Integer; a missing tag passes through as null.
        final Integer cardId = (Integer) v.getTag();
        final SysDialog msgDialog = new SysDialog(activity);
        msgDialog.setMessage("请选择是否要删除此充值卡");
        msgDialog.setCancelButton("取消", true, new DismissDialogListener(this, msgDialog));

        msgDialog.setOkButton("确认删除", new DeleteCardClickListener(this, msgDialog, cardId));

        msgDialog.show();
        // True marks the long press as handled.
        return true;
    }
}
