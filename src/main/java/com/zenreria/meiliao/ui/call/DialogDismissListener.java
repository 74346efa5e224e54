/*
 * Button handler for a SysDialog on the call log detail screen that closes the dialog and leaves
 * the activity and its call logs as they are.
 */
package com.zenreria.meiliao.ui.call;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

final class DialogDismissListener implements View.OnClickListener {
	private CallLogDetailActivity activity;
	private SysDialog dialog;

	DialogDismissListener(CallLogDetailActivity activity, SysDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
