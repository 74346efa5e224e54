/*
 * Handles the 50 choice of a MoneyChoiceDialog owned by MoneyChoiceClickListener. If 50 meets the
 * minimum parsed from minAmountText, it fills the first card row's button with "50" and adds a
 * long-press reset. Otherwise it empties both card containers, launches PrepaidCardActivity with
 * id 9 and value 50, and resets the submit button and total. cardValue is assigned 50 on both
 * paths.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenreria.meiliao.R;

/**
 * 50元
 */
final class Amount50ClickListener2 implements View.OnClickListener{
    private MoneyChoiceDialog dialog;
    /**
     * Package-visible so LongClickResetListener2 can use it.
     */
    final MoneyChoiceClickListener host;

    Amount50ClickListener2(MoneyChoiceClickListener host,
            MoneyChoiceDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        PrepaidActivity.cardTypeHint.setText("50元");

        // For example, minAmountText "30" takes the in-place branch and "100" takes the else
        // branch; non-integer text throws.
        if(50>=Integer.parseInt(host.activity.minAmountText)){
            host. activity.ensureCardRow();
            // The first child must be a LinearLayout holding a RelativeLayout row whose index-2
            // child is a Button, or these casts throw.
            LinearLayout parent = (LinearLayout) host.activity.cardContainer.getChildAt(0);
            host. activity.currentCardRow = (RelativeLayout) parent.getChildAt(0);
            host. activity.addCardButton = (Button) host.activity. currentCardRow.getChildAt(2);
            host. activity.addCardButton.setOnLongClickListener(new LongClickResetListener2(this));
            host. activity.addCardButton.setText("50");
            host. activity.cardValue = 50;
            host. activity.showConfirmButton();
            
        }else {
            // Clearing happens before the launch, so the entry screen starts with no rows shown
            // here.
            host.activity.cardTypeContainer.removeAllViews();
            host.activity.cardContainer.removeAllViews();
            Intent intent = new Intent(host.activity, PrepaidCardActivity.class);
            intent.putExtra("id", 9);
            intent.putExtra("value",50 );
            intent.putExtra("cardTypeValue", host.activity.cardType);
            host.activity.startActivityForResult(intent,0);
           host. activity.cardValue = 50;
           // submitButton is a static field shared across this package and is reassigned here
           // before it is relabelled.
           PrepaidActivity.submitButton = (Button) host.activity .findViewById(R.id.btn_recharge);
            
            
            PrepaidActivity.submitButton.setText("继续添加充值卡");
            PrepaidActivity.submitButton.setBackgroundResource(R.drawable.btn_short_more_selector);
            // The total is recalculated from the emptied containers.
            host.activity.refreshTotal();
        }
    
        
    }
}
