/*
 * Cancel button of the recharge confirmation SysDialog built by RechargeClickListener; it only
 * dismisses the dialog, and the stored owner is not read.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * 取消充值 @RechargeClickListener
 */
final class CancelDialogClickListener implements View.OnClickListener{
    private SysDialog dialog;
    private RechargeClickListener owner;

    CancelDialogClickListener(RechargeClickListener owner, SysDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
