/*
 * Closes the amount-choice dialog on tap and records 100 as the chosen amount, both as the label
 * text and as an int on the activity reached through the listener.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 选择100的监听。
 */
final class Amount100ClickListener implements OnClickListener {

	/** 金额选择监听 */
	private PayButtonListener listener;

	/** 对话框 */
	private MoneyChoiceDialog dialog;

	/**
	 * 构造函数。
	 * 
	 * @param listener
	 *            金额选择监听
	 * @param dialog
	 *            对话框
	 */
	Amount100ClickListener(final PayButtonListener listener,
			final MoneyChoiceDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	/**
	 * 主逻辑。
	 */
	@Override
	public final void onClick(final View v) {
		this.dialog.dismiss();

		PrepaidCardActivity.amountText.setText("100");
		// Kept equal to the label text set just above.
		this.listener.activity.amountValue = 100;

	}

}
