/*
 * Confirms quitting: the dialog is dismissed, then CallWaitingActivity is finished, the same steps
 * as the exit and finish dialog listeners.
 */
package com.zenreria.meiliao.ui.call;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * 确认提示对话框单击事件监听
 */
final class QuitDialogClickListener implements View.OnClickListener{
	private CallWaitingActivity activity;
	private SysDialog dialog;

	QuitDialogClickListener(CallWaitingActivity activity, SysDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
		this.activity.finish();
	}
}
