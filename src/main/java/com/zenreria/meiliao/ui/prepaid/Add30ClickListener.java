/*
 * Handles the 30 choice in the amount dialog from ShowAmountDialogClickListener: it closes the
 * dialog, writes "30元" into the shared static hint view, adds 30 to the activity's cardValue, and
 * starts PrepaidCardActivity for a result.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.content.Intent;
import android.view.View;

/**
 * 30元 @ShowAmountDialogClickListener
 */
final class Add30ClickListener implements View.OnClickListener{
    private MoneyChoiceDialog dialog;
    private ShowAmountDialogClickListener owner;

    Add30ClickListener(ShowAmountDialogClickListener owner, MoneyChoiceDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        PrepaidActivity.cardTypeHint.setText("30元");
        owner.activity.cardValue += 30;
        Intent intent = new Intent(owner.activity, PrepaidCardActivity.class);
	    intent.putExtra("value", 30);
	    // id 9 makes CardResultClickListener return RESULT_OK with the card value, number and
	    // password extras.
	    intent.putExtra("id", 9);
        intent.putExtra("cardTypeValue", owner.activity.cardType);
        // Request code 1 here, while the 100 and 50 choices use 0.
        owner.activity.startActivityForResult(intent, 1);
    }
}
