/*
 * OK-button handler of the code-2 purchase dialog from BuyShowNumTask: it closes the dialog,
 * finishes the app's activities through MyApplication, asks FrameManager to show frame 2 and
 * finishes the purchase screen.
 */
package com.zenreria.meiliao.ui.setting;

import android.view.View;

import com.zenreria.meiliao.MyApplication;
import com.zenreria.meiliao.ui.FrameManager;
import com.zenreria.meiliao.ui.SysDialog;

final class BuyRechargeListener implements View.OnClickListener {
	private BuyShowNumActivity activity;
	private SysDialog dialog;

	BuyRechargeListener(BuyShowNumActivity buyShowNumActivity, SysDialog dialog) {
		this.activity = buyShowNumActivity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		MyApplication.finishAll();
		FrameManager manager = FrameManager.instance;
		// With no FrameManager instance, the frame switch is skipped but both finishes still run.
		if (manager != null) {
			manager.showFrame(2);
		}
		activity.finish();
	}
}
