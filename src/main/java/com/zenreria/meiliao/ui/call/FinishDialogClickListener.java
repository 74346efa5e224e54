/*
 * Dismisses its dialog and finishes CallWaitingActivity in that order. The dialog reference is
 * used without a check, so it must be non-null.
 */
package com.zenreria.meiliao.ui.call;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * 退出拨打电话对话框处理类
 */
final class FinishDialogClickListener implements View.OnClickListener{
	private CallWaitingActivity activity;
	private SysDialog dialog;
	
	FinishDialogClickListener(CallWaitingActivity activity, SysDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
		this.activity.finish();
	}
	
}
