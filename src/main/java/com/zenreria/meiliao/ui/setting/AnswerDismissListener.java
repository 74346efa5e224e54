/*
 * Click handler that takes a SetAnswerNumberActivity and a SysDialog; a click only dismisses the
 * dialog and triggers nothing else.
 */
package com.zenreria.meiliao.ui.setting;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

final class AnswerDismissListener implements View.OnClickListener {
	private SetAnswerNumberActivity activity;
	private SysDialog dialog;

	AnswerDismissListener(SetAnswerNumberActivity setAnswerNumberActivity, SysDialog dialog) {
		this.activity = setAnswerNumberActivity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
