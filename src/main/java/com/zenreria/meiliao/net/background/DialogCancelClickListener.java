/*
 * Handles the cancel button of a confirmation dialog that sits over a cancel-aware loading dialog:
 * a click only dismisses the confirmation and leaves the loading dialog as it was.
 */
package com.zenreria.meiliao.net.background;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

final class DialogCancelClickListener implements View.OnClickListener {
	private CancelAwareLoadingDialog cancelAwareLoadingDialog;
	private SysDialog confirmDialog;

	DialogCancelClickListener(CancelAwareLoadingDialog cancelAwareLoadingDialog,
			SysDialog confirmDialog) {
		this.cancelAwareLoadingDialog = cancelAwareLoadingDialog;
		this.confirmDialog = confirmDialog;
	}

	@Override
	public final void onClick(View v) {
		this.confirmDialog.dismiss();
	}
}
