/*
 * Submit handler of PrepaidCardActivity: it hides the keyboard, validates the input, then returns
 * the card value, number and password to the caller and finishes. A rechargeId of 9, the id the
 * listeners in this package pass, yields RESULT_OK; any other id becomes the result code itself.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenreria.meiliao.util.LogUtils;

/**
 * 填充卡金额 @PrepaidCardActivity
 */
final class CardResultClickListener implements View.OnClickListener{
    private PrepaidCardActivity activity;

    CardResultClickListener(PrepaidCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.inputMethodManager.hideSoftInputFromWindow(
                PrepaidCardActivity.rechargeButton.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        // If validation fails, nothing is returned and the screen stays open.
        if (activity.validateInput()) {
            LogUtils.log("i am the id----------------->"+activity.rechargeId);
            // Both branches send the same extras and differ only in the result code.
            if (activity.rechargeId==9) {
                Intent intent = new Intent();
                intent.putExtra("cardsvalue", activity.amountValue);//传递卡面额
                intent.putExtra("cards", activity.cardNumber);
                intent.putExtra("pwds", activity.password);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("cardsvalue", activity.amountValue);
                intent.putExtra("cards", activity.cardNumber);
                intent.putExtra("pwds", activity.password);
                // For example, a rechargeId of 3 gives the caller resultCode 3.
                activity.setResult(activity.rechargeId, intent);
                LogUtils.log("<<----------->>"+activity.rechargeId);
                activity.finish();
            }
        }
    }
}
