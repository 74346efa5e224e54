/*
 * Handles the 100 choice in the amount dialog opened by ShowAmountDialogClickListener: it closes
 * the dialog, adds 100 to the activity's running cardValue, and opens PrepaidCardActivity for a
 * result so the user can enter that card.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.content.Intent;
import android.view.View;

/**
 * 100元
 * 
 * @ShowAmountDialogClickListener
 */
final class Add100ClickListener implements View.OnClickListener{
    private MoneyChoiceDialog dialog;
    private ShowAmountDialogClickListener owner;

    Add100ClickListener(ShowAmountDialogClickListener owner,
            MoneyChoiceDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // The value is added, not assigned, so a cardValue of 30 becomes 130.
        owner.activity.cardValue += 100;
        // 跳转充值卡添加界面
        Intent intent = new Intent(owner.activity, PrepaidCardActivity.class);
	    intent.putExtra("value", 100);
	    // id 9 is the value CardResultClickListener checks to finish with RESULT_OK.
	    intent.putExtra("id", 9);
        intent.putExtra("cardTypeValue", owner.activity.cardType);
        owner.activity.startActivityForResult(intent,0);
    }
    
}
