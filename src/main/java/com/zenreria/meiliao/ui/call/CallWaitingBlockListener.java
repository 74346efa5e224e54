/*
 * Dismisses the call waiting dialog, moves the shared FrameManager to frame 2, then finishes the
 * activity.
 */
package com.zenreria.meiliao.ui.call;

import android.view.View;

import com.zenreria.meiliao.ui.FrameManager;
import com.zenreria.meiliao.ui.SysDialog;

final class CallWaitingBlockListener implements View.OnClickListener {
	private CallWaitingActivity activity;
	private SysDialog dialog;

	CallWaitingBlockListener(CallWaitingActivity activity, SysDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		FrameManager framemanager = FrameManager.instance;
		// The static instance can be null; the frame switch is then skipped, yet the activity
		// still finishes.
		if (framemanager != null) {
			framemanager.showFrame(2);
		}
		activity.finish();
	}
}
