/*
 * On click, dismisses the given dialog and does nothing else to ShowNumActivity: no refresh, no
 * navigation and no request.
 */
package com.zenreria.meiliao.ui.setting;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * 
 * 
 * 隐藏提示对话框
 * 
 * @ClassName: ShowNumCancelListener
 * 
 */
final class ShowNumCancelListener implements View.OnClickListener {

	private SysDialog dialog;
	@SuppressWarnings("unused")
	private ShowNumActivity activity;

	ShowNumCancelListener(ShowNumActivity activity, SysDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
