/*
 * Binds one SysDialog button to the detail activity's bulk call log deletion; the activity and
 * dialog are fixed at construction and reused on every click.
 */
package com.zenreria.meiliao.ui.call;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * Closes the dialog first, then calls CallLogDetailActivity.deleteAllCallLogs.
 */
final class CallLogDetailDialogListener implements View.OnClickListener {
	private CallLogDetailActivity activity;
	private SysDialog dialog;

	CallLogDetailDialogListener(CallLogDetailActivity activity, SysDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		activity.deleteAllCallLogs();
	}
}
