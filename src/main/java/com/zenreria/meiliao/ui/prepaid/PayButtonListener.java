/*
 * Click handler for the amount button. It hides the soft keyboard using the window token of
 * cmccLayout, then opens a MoneyChoiceDialog whose 100, 50 and 30 yuan buttons each get their own
 * listener, built from this listener and the dialog.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 选择充值面额按钮事件
 * 
 */
final class PayButtonListener implements View.OnClickListener {
	/**
	 * Package-visible, so the amount listeners that receive this listener as their host can reach
	 * the card activity.
	 */
	final PrepaidCardActivity activity;

	PayButtonListener(PrepaidCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 隐藏软键盘
		this.activity.inputMethodManager.hideSoftInputFromWindow(
				this.activity.cmccLayout.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		MoneyChoiceDialog dialog = new MoneyChoiceDialog(this.activity);
		dialog.setButton100("100元", new Amount100ClickListener(
				PayButtonListener.this, dialog));
		dialog.setButton50("50元", new Amount50ClickListener(
				PayButtonListener.this, dialog));
		dialog.setButton30("30元", new Amount30ClickListener(
				PayButtonListener.this, dialog));
		dialog.show();
	}
}
