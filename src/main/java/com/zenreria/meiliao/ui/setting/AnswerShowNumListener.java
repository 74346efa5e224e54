/*
 * Click handler for a SysDialog tied to SetAnswerNumberActivity: a click closes the dialog, then
 * opens ShowNumActivity.
 */
package com.zenreria.meiliao.ui.setting;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;
import com.zenreria.meiliao.util.UiHelper;

final class AnswerShowNumListener implements View.OnClickListener {
	private SetAnswerNumberActivity activity;
	private SysDialog dialog;

	AnswerShowNumListener(SetAnswerNumberActivity setAnswerNumberActivity, SysDialog dialog) {
		this.activity = setAnswerNumberActivity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		// The dialog is closed before navigating, and the launch passes no Bundle and true for
		// UiHelper's finish option.
		UiHelper.startActivityOptionalFinish(activity, ShowNumActivity.class, null, true);
	}
}
