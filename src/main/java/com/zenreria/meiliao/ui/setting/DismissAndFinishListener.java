/*
 * On click, closes the given dialog and then finishes the suggestion activity, so one button both
 * hides the prompt and leaves the screen.
 */
package com.zenreria.meiliao.ui.setting;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * 
 * 隐藏提示对话框，并结束主窗口的监听事件
 * 
 * @ClassName: DismissAndFinishListener
 * 
 */
final class DismissAndFinishListener implements View.OnClickListener {

	private SysDialog dialog;
	private SuggestionActivity activity;

	DismissAndFinishListener(SuggestionActivity activity, SysDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before finish, so it is not left attached to a finishing
		// activity.
		dialog.dismiss();
		activity.finish();
	}
}
