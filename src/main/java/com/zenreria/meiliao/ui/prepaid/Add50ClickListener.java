/*
 * Handles the 50 choice in the amount dialog from ShowAmountDialogClickListener: it closes the
 * dialog, writes "50元" into the shared static hint view, adds 50 to cardValue, and starts
 * PrepaidCardActivity for a result.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.content.Intent;
import android.view.View;

/**
 * 50元 @ShowAmountDialogClickListener
 */
final class Add50ClickListener implements View.OnClickListener{
    private MoneyChoiceDialog dialog;
    private ShowAmountDialogClickListener owner;

    Add50ClickListener(ShowAmountDialogClickListener owner,
            MoneyChoiceDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        PrepaidActivity.cardTypeHint.setText("50元");
        // Accumulates, so a cardValue of 30 becomes 80.
        owner.activity.cardValue += 50;
        Intent intent = new Intent(owner.activity, PrepaidCardActivity.class);
	    intent.putExtra("value", 50);
	    intent.putExtra("id", 9);
        intent.putExtra("cardTypeValue", owner.activity.cardType);
        // Request code 0, the same as the 100 choice.
        owner.activity.startActivityForResult(intent,0);
    }

}
