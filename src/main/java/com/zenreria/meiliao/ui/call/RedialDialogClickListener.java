/*
 * Takes the same steps as the reconnect listener: the dialog is dismissed before redialCall runs,
 * and CallWaitingActivity is not finished here.
 */
package com.zenreria.meiliao.ui.call;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * 关闭对话框并重新拨号的单击事件监听
 */
final class RedialDialogClickListener implements View.OnClickListener{
	private CallWaitingActivity activity;
	private SysDialog dialog;

	RedialDialogClickListener(CallWaitingActivity activity, SysDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
		
		this.activity.redialCall();
	}
}
