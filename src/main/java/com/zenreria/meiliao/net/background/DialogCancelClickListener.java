package com.zenreria.meiliao.net.background;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * Only dismisses the dialog. CancelAwareLoadingDialog.onConfirm is not called on this path.
 */
final class DialogCancelClickListener implements View.OnClickListener {
	private CancelAwareLoadingDialog cancelAwareLoadingDialog;
	private SysDialog sysDialog1;

	DialogCancelClickListener(CancelAwareLoadingDialog cancelAwareLoadingDialog,
			SysDialog sysDialog1) {
		this.cancelAwareLoadingDialog = cancelAwareLoadingDialog;
		this.sysDialog1 = sysDialog1;
	}

	@Override
	public final void onClick(View v) {
		this.sysDialog1.dismiss();
	}
}
