/*
 * Hides the soft keyboard, then opens the amount-choice dialog. The prompt in that dialog depends
 * on how far the selected cards fall short of the minimum, and its 100, 50 and 30 buttons are
 * wired to selection listeners.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

/**
 * 充值卡金额选择点击入口。
 */
final class MoneyChoiceClickListener implements OnClickListener {

    MoneyChoiceClickListener(PrepaidActivity activity) {
		this.activity = activity;
	}

	/**
     * 充值界面。
     */
    final PrepaidActivity activity;

    /**
     * 点击事件。
     */
    @Override
    public final void onClick(final View v) {
    	activity.inputMethodManager.hideSoftInputFromWindow(activity.cmccRow.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		MoneyChoiceDialog dialog = new MoneyChoiceDialog(activity);
		// Example: minAmount 100 and totalAmount 30 give 70, so the prompt asks for 70 more; a
		// total of 100 or more gives 0 or less, and the text saying the amount is enough is shown.
		int shortfall = activity.minAmount - activity.totalAmount;
		if (shortfall > 0) {
			dialog.setMessage("还需"
								+ shortfall
								+ "元，请选择充值卡金额");
		} else {
			dialog.setMessage("已选择的充值卡金额已足");
		}
		dialog.setButton100("100元", new PriceSelectListener(this, dialog));
		dialog.setButton50("50元", new Amount50ClickListener2(this, dialog));
		dialog.setButton30("30元", new Amount30ClickListener2(this, dialog));
		dialog.show();
    }
}
