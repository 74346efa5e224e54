/*
 * Cancel-button handler for the SysDialog that BuyShowNumTask builds when a purchase returns code
 * 2; a click only dismisses that dialog.
 */
package com.zenreria.meiliao.ui.setting;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

final class BuyCancelListener implements View.OnClickListener {
	private BuyShowNumActivity activity;
	private SysDialog dialog;

	BuyCancelListener(BuyShowNumActivity buyShowNumActivity, SysDialog dialog) {
		this.activity = buyShowNumActivity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
