/*
 * Dismisses the given SysDialog when tapped. Unlike the confirm listener, it does not call
 * SettingActivity.logout, so nothing else happens.
 */
package com.zenreria.meiliao.ui.setting;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * 取消注销按钮事件
 */
final class SettingCancelClickListener implements View.OnClickListener {
	
	private LogoutClickListener host;
	private SysDialog dialog;
	
	SettingCancelClickListener(LogoutClickListener host,SysDialog dialog){
		this.host=host;
		this.dialog=dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
	 
}
