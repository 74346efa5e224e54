/*
 * Click handler that dismisses the dialog, has the shared FrameManager show frame 0 when an
 * instance exists, then finishes the PrepaidActivity.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.app.Dialog;
import android.view.View;

import com.zenreria.meiliao.ui.FrameManager;

/**
 * 关闭对话框，切换到第0页并结束当前页面
 * 
 */
final class CloseAndResetListener implements View.OnClickListener {
	private PrepaidActivity activity;
	private Dialog dialog;

	CloseAndResetListener(PrepaidActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
		FrameManager frameManager = FrameManager.instance;
		// With a null FrameManager.instance the frame switch is skipped, but the dialog is still
		// dismissed and the activity still finished.
		if (frameManager != null)
			frameManager.showFrame(0);
		this.activity.finish();
	}
}
