/*
 * Dismisses the dialog, then calls SettingActivity.logout with the activity taken from the host
 * LogoutClickListener, so host must be non-null when tapped.
 */
package com.zenreria.meiliao.ui.setting;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * 确认注销按钮事件
 */
final class SettingConfirmClickListener implements View.OnClickListener {
	
	private LogoutClickListener host;
	private SysDialog dialog;
	
	SettingConfirmClickListener(LogoutClickListener host,SysDialog dialog){
		this.host=host;
		this.dialog=dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
		SettingActivity.logout(this.host.activity);
	}
}
