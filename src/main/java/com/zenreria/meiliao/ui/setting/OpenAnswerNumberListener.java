/*
 * Closes the prompt dialog, then starts the answer-number setup screen with no extras. It passes
 * true as the helper's finish flag, where ActiveItemClickListener passes false.
 */
package com.zenreria.meiliao.ui.setting;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;
import com.zenreria.meiliao.util.UiHelper;

/**
 * 打开 设置答复号 页面
 * 
 * @ClassName: OpenAnswerNumberListener
 * 
 */
final class OpenAnswerNumberListener implements View.OnClickListener {

	private ShowNumActivity activity;
	private SysDialog dialog;

	OpenAnswerNumberListener(ShowNumActivity activity, SysDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		//设置答复号
		UiHelper.startActivityOptionalFinish(activity, SetAnswerNumberActivity.class, null, true);
	}
}
