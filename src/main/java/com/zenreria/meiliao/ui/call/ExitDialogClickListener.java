/*
 * Closes the dialog first and then finishes CallWaitingActivity, so one click both hides the
 * prompt and leaves the call waiting screen.
 */
package com.zenreria.meiliao.ui.call;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * 关闭对话框并退出的单击事件监听
 */
final class ExitDialogClickListener implements View.OnClickListener{
	private CallWaitingActivity activity;
	private SysDialog dialog;

	ExitDialogClickListener(CallWaitingActivity activity, SysDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
		
		this.activity.finish();
	}

}
