/*
 * Closes the dialog, then posts the activity's refresh runnable to its handler with a 200 ms
 * delay, so the reload runs after the dialog is gone.
 */
package com.zenreria.meiliao.ui.setting;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * 
 * 准备重新加载页面数据前，隐藏提示
 * 
 * @ClassName: PostDelayedListener
 * 
 */
final class PostDelayedListener implements View.OnClickListener {

	private SysDialog dialog;
	private ShowNumActivity activity;

	PostDelayedListener(ShowNumActivity activity, SysDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.handler.postDelayed(activity.refreshRunnable, 200L);
	}
}
