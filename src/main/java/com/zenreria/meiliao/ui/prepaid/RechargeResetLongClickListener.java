/*
 * Long-press reset for the 30 card button set up by Amount30ClickListener2. It clears the card
 * type and card containers, rebinds the static submit button and relabels it as "continue adding
 * cards", then recomputes the total through owner.host.activity.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.view.View;
import android.widget.Button;

import com.zenreria.meiliao.R;

/**
 * 重置30充值  @Amount30ClickListener2
 */
final class RechargeResetLongClickListener implements View.OnLongClickListener{
    private Amount30ClickListener2 owner;

    RechargeResetLongClickListener(Amount30ClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View v) {
        owner.host.activity.cardTypeContainer.removeAllViews();
        owner.host.activity.cardContainer.removeAllViews();
        // Rebinds the shared static submitButton before relabelling it.
        PrepaidActivity.submitButton = (Button) owner.host.activity.findViewById(R.id.btn_recharge);
        
        
        PrepaidActivity.submitButton.setText("继续添加充值卡");
        PrepaidActivity.submitButton.setBackgroundResource(R.drawable.btn_short_more_selector);
        owner.host.activity.refreshTotal();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
