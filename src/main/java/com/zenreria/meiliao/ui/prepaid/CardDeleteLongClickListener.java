/*
 * On long press of a saved card view, reads the card id from the view's tag and opens a
 * confirmation dialog whose OK listener receives that id together with the dialog.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * 常用卡删除长点击
 */
final class CardDeleteLongClickListener implements View.OnLongClickListener {
    final PrepaidActivity activity;

    CardDeleteLongClickListener(PrepaidActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        // The tag must hold an Integer; any other tag type throws ClassCastException, and a view
        // with no tag yields null.
        final Integer cardId = (Integer) v.getTag();
        final SysDialog msgDialog = new SysDialog(this.activity);
        msgDialog.setMessage("请选择是否要删除此充值卡");
        msgDialog.setCancelButton("取消", true, new DismissOnClickListener(this,
                msgDialog));
        msgDialog.setOkButton("确认删除", new RemoveViewListener(this, msgDialog, cardId));
        msgDialog.show();
        // Returning true consumes the long press so no ordinary click follows it.
        return true;
    }
}
