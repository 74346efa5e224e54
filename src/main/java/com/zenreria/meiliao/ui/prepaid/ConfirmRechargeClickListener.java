package com.zenreria.meiliao.ui.prepaid;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * 确认充值 @RechargeClickListener
 */
final class ConfirmRechargeClickListener implements View.OnClickListener{
    private SysDialog dialog;
    private RechargeClickListener owner;

    ConfirmRechargeClickListener(RechargeClickListener owner,
            SysDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // The dialog is closed, then the owning PrepaidActivity is passed to the static
        // submitCards.
        PrepaidActivity.submitCards(owner.activity);
    }
}
