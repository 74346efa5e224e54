/*
 * Handles cancellation of the call waiting dialog by dismissing it and then finishing the activity
 * that owns it.
 */
package com.zenreria.meiliao.ui.call;

import android.content.DialogInterface;

final class CallWaitingCancelListener implements DialogInterface.OnCancelListener {
	private CallWaitingActivity activity;

	CallWaitingCancelListener(CallWaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialoginterface) {
		dialoginterface.dismiss();
		activity.finish();
	}
}
