/*
 * Dismiss button of the call waiting dialog: it closes the dialog and finishes the activity
 * without placing a call or touching FrameManager, unlike the confirm and block handlers.
 */
package com.zenreria.meiliao.ui.call;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

final class CallWaitingDismissListener implements View.OnClickListener {
	private CallWaitingActivity activity;
	private SysDialog dialog;

	CallWaitingDismissListener(CallWaitingActivity activity, SysDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		activity.finish();
	}
}
