/*
 * On click, only dismisses the dialog it was built with and leaves the suggestion screen open,
 * unlike DismissAndFinishListener.
 */
package com.zenreria.meiliao.ui.setting;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * 
 * 隐藏提示对话框
 * 
 * @ClassName: DismissListener
 * 
 */
final class DismissListener implements View.OnClickListener {

	private SysDialog dialog;
	@SuppressWarnings("unused")
	private SuggestionActivity activity;

	DismissListener(SuggestionActivity activity, SysDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
