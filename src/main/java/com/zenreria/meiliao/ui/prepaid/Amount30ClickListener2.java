/*
 * Handles the 30 choice of a MoneyChoiceDialog owned by MoneyChoiceClickListener. When 30 reaches
 * the activity's minimum, it writes the value into the first card row's button in place and
 * attaches a long-press reset. Otherwise it clears both card containers and opens
 * PrepaidCardActivity so a card can be entered. Both paths set cardValue to 30 rather than adding
 * to it.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.util.LogUtils;

/**
 * 30元
 */
final class Amount30ClickListener2 implements View.OnClickListener{
    /**
     * Package-visible so RechargeResetLongClickListener can reach the activity through owner.host.
     */
    final MoneyChoiceClickListener host;
    private MoneyChoiceDialog dialog;

    Amount30ClickListener2(MoneyChoiceClickListener host,
            MoneyChoiceDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        PrepaidActivity.cardTypeHint.setText("30元");
        
        // minAmountText is parsed on every click, and text that is not an integer throws
        // NumberFormatException. For example, "20" takes the in-place branch and "50" takes the
        // else branch.
        if(30>=Integer.parseInt(host. activity.minAmountText)){
            // Runs before the lookups below so that cardContainer has a first child for the casts
            // to use.
            host. activity.ensureCardRow();
            // Expected layout: cardContainer holds a LinearLayout, whose first child is a
            // RelativeLayout row whose third child is a Button; any other layout makes a cast
            // fail.
            LinearLayout parent = (LinearLayout) host.activity.cardContainer.getChildAt(0);
            host. activity.currentCardRow = (RelativeLayout) parent.getChildAt(0);
            host. activity.addCardButton = (Button) host.activity. currentCardRow.getChildAt(2);
            // A long press on this button undoes the choice through
            // RechargeResetLongClickListener.
            host. activity.addCardButton.setOnLongClickListener(new RechargeResetLongClickListener(this));
            host. activity.addCardButton.setText("30");
            host. activity.cardValue = 30;
            host. activity.showConfirmButton();
            
        }else {
            // Existing type and card rows are removed before the card-entry screen is launched.
            host.activity.cardTypeContainer.removeAllViews();
            host.activity.cardContainer.removeAllViews();
            Intent intent = new Intent(host.activity, PrepaidCardActivity.class);
            LogUtils.log("i am first id9");
            intent.putExtra("id", 9);
            intent.putExtra("value", 30);
            intent.putExtra("cardTypeValue", host.activity.cardType);
            host.activity.startActivityForResult(intent, 0);
            host.activity.cardValue = 30;
            // The static submitButton is rebound from btn_recharge, then relabelled as "continue
            // adding cards" with the short-more background.
            PrepaidActivity.submitButton = (Button) host.activity.findViewById(R.id.btn_recharge);
            
            
            PrepaidActivity.submitButton.setText("继续添加充值卡");
            PrepaidActivity.submitButton.setBackgroundResource(R.drawable.btn_short_more_selector);
            // Recomputes the total now that the containers are empty.
            host.activity.refreshTotal();
        }
    }
}
