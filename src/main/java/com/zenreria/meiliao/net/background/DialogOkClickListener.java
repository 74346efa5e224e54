/*
 * Handles the OK button of a confirmation dialog shown over a cancel-aware loading dialog: it
 * dismisses the confirmation, then hands the loading dialog to the static onConfirm handler.
 */
package com.zenreria.meiliao.net.background;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

final class DialogOkClickListener implements View.OnClickListener {
	private CancelAwareLoadingDialog cancelAwareLoadingDialog;
	private SysDialog confirmDialog;

	DialogOkClickListener(CancelAwareLoadingDialog cancelAwareLoadingDialog,
			SysDialog confirmDialog) {
		this.cancelAwareLoadingDialog = cancelAwareLoadingDialog;
		this.confirmDialog = confirmDialog;
	}

	@Override
	public final void onClick(View v) {
		confirmDialog.dismiss();
		CancelAwareLoadingDialog.onConfirm(cancelAwareLoadingDialog);
	}
}
