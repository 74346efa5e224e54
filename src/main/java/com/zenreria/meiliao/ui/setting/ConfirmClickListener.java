/*
 * Dismisses the confirmation dialog, then calls BuyShowNumActivity.buyShowNum with the item given
 * at construction, which is cast to ShowNumItem only at click time.
 */
package com.zenreria.meiliao.ui.setting;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

final class ConfirmClickListener implements View.OnClickListener {

	private BuyShowNumActivity activity;
	private SysDialog dialog;
	private Object item;
	
	ConfirmClickListener(BuyShowNumActivity activity, SysDialog dialog, Object item) {
		this.activity = activity;
		this.dialog = dialog;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		BuyShowNumActivity.buyShowNum(activity, (ShowNumItem) item);
	}

}
