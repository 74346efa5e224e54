/*
 * Click handler for the result dialog's close button: it dismisses the dialog, then finishes the
 * PrepaidTypeActivity without switching frames.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框事件
 * 
 */
final class CloseDialogListener implements View.OnClickListener {
	private PrepaidTypeActivity activity;
	private Dialog dialog;

	CloseDialogListener(PrepaidTypeActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		this.activity.finish();
	}
}
