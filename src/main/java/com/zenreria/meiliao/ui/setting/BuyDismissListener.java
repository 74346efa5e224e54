/*
 * Click handler pairing a BuyShowNumActivity with a SysDialog; a click only dismisses the dialog
 * and leaves the activity as it is.
 */
package com.zenreria.meiliao.ui.setting;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

final class BuyDismissListener implements View.OnClickListener {
	private BuyShowNumActivity activity;
	private SysDialog dialog;

	BuyDismissListener(BuyShowNumActivity buyShowNumActivity, SysDialog dialog) {
		this.activity = buyShowNumActivity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
