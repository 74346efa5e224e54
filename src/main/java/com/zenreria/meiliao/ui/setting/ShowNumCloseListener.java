/*
 * Closes the given dialog on click; unlike the ShowNum save and refresh listeners, it sends no
 * request and schedules nothing on the activity.
 */
package com.zenreria.meiliao.ui.setting;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * 
 * 隐藏提示对话框
 * 
 * @ClassName: ShowNumCloseListener
 * 
 */
final class ShowNumCloseListener implements View.OnClickListener {

	@SuppressWarnings("unused")
	private ShowNumActivity activity;
	private SysDialog dialog;

	ShowNumCloseListener(ShowNumActivity activity, SysDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
