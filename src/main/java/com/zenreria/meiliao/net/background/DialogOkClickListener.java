package com.zenreria.meiliao.net.background;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * Dismisses the confirmation dialog first, then passes the confirm on to the owning
 * CancelAwareLoadingDialog.
 */
final class DialogOkClickListener implements View.OnClickListener {
	private CancelAwareLoadingDialog cancelAwareLoadingDialog;
	private SysDialog sysDialog1;

	DialogOkClickListener(CancelAwareLoadingDialog cancelAwareLoadingDialog,
			SysDialog sysDialog1) {
		this.cancelAwareLoadingDialog = cancelAwareLoadingDialog;
		this.sysDialog1 = sysDialog1;
	}

	@Override
	public final void onClick(View v) {
		sysDialog1.dismiss();
		CancelAwareLoadingDialog.onConfirm(cancelAwareLoadingDialog);
	}
}
