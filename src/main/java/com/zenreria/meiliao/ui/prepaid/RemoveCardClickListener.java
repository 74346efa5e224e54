/*
 * Confirm button of a delete dialog from CardDeleteLongClickListener2: it closes the dialog,
 * removes the card view with the given id from cardContainer, then calls bindCardRows and
 * refreshTotal so the row bindings and the total match what remains.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * 删除选中的充值卡 @CardDeleteLongClickListener2
 */
final class RemoveCardClickListener implements View.OnClickListener{
    private SysDialog dialog;
    /**
     * The id of the card row view to remove, looked up inside cardContainer only.
     */
    private Integer viewId;
    private CardDeleteLongClickListener2 owner;

    RemoveCardClickListener(CardDeleteLongClickListener2 owner,SysDialog dialog, Integer viewId) {
        this.owner = owner;
        this.dialog = dialog;
        this.viewId = viewId;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        View deleteView = owner.activity.cardContainer.findViewById(viewId);
        owner.activity.cardContainer.removeView(deleteView);       
        // Runs after the removal so the rows are rebound without the deleted view, before the
        // total is recomputed.
        owner.activity.bindCardRows();
        owner.activity.refreshTotal();
    }
}
