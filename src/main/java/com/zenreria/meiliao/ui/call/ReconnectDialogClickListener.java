/*
 * Dismisses the dialog and then calls redialCall on CallWaitingActivity instead of finishing it,
 * so the waiting screen stays open.
 */
package com.zenreria.meiliao.ui.call;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * 重新拨号对话框处理类
 */
final class ReconnectDialogClickListener implements View.OnClickListener{
	private CallWaitingActivity activity;
	private SysDialog dialog;
	
	ReconnectDialogClickListener(CallWaitingActivity activity, SysDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
		this.activity.redialCall();
	}
}
