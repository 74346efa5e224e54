/*
 * Click handler that dismisses the dialog and then finishes the owning PrepaidActivity, without
 * touching FrameManager or the page's card views.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框并结束当前页面
 * 
 */
final class DismissAndFinishListener implements View.OnClickListener {
	private PrepaidActivity activity;
	private Dialog dialog;

	DismissAndFinishListener(PrepaidActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		this.activity.finish();
	}
}
