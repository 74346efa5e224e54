/*
 * Confirm button of the call waiting dialog: it closes the dialog, places a call to the activity's
 * phoneNumber through UiHelper.callNumber, then finishes the activity.
 */
package com.zenreria.meiliao.ui.call;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;
import com.zenreria.meiliao.util.UiHelper;

final class CallWaitingConfirmListener implements View.OnClickListener {
	private CallWaitingActivity activity;
	private SysDialog dialog;

	CallWaitingConfirmListener(CallWaitingActivity activity, SysDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		UiHelper.callNumber(activity, activity.phoneNumber);
		activity.finish();
	}
}
