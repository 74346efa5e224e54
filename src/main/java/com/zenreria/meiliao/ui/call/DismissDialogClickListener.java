/*
 * Only dismisses the dialog it was given and leaves CallWaitingActivity open, unlike the dialog
 * listeners that dismiss and then finish the activity.
 */
package com.zenreria.meiliao.ui.call;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * 确认提示对话框单击事件监听
 */
final class DismissDialogClickListener implements View.OnClickListener{
	@SuppressWarnings("unused")
	private CallWaitingActivity activity;
	private SysDialog dialog;

	DismissDialogClickListener(CallWaitingActivity activity, SysDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
