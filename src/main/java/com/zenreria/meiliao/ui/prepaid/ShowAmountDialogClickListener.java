/*
 * Hides the keyboard and shows a MoneyChoiceDialog stating how much is still needed. Its 100, 50
 * and 30 buttons go to the Add listeners, each of which adds its amount to cardValue and opens
 * card entry.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 选择充值卡金额
 */
final class ShowAmountDialogClickListener implements View.OnClickListener{
    final PrepaidActivity activity;

    ShowAmountDialogClickListener(PrepaidActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.inputMethodManager.hideSoftInputFromWindow(
                this.activity.cmccRow.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        MoneyChoiceDialog dialog = new MoneyChoiceDialog(this.activity);
        // For example, minAmount 100 and totalAmount 30 give "还需70元"; a total above the minimum
        // shows a negative number.
        dialog.setMessage("还需"+(this.activity.minAmount-this.activity.totalAmount)+"元，请选择充值卡金额");
        // Each button listener gets this object so it can reach the activity, and gets the dialog
        // so it can dismiss it.
        dialog.setButton100("100元", new Add100ClickListener(this, dialog));
        dialog.setButton50("50元", new Add50ClickListener(this, dialog));
        dialog.setButton30("30元", new Add30ClickListener(this, dialog));
        dialog.show();
        
    }
    
}
