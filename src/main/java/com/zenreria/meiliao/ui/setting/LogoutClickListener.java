/*
 * Asks the user to confirm logging out. Each click builds a new dialog whose cancel and confirm
 * listeners receive this object and the dialog, so they can reach the activity through the
 * package-visible field and close the dialog themselves.
 */
package com.zenreria.meiliao.ui.setting;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * 注销登录
 * 
 * @ClassName: LogoutClickListener
 * 
 */
final class LogoutClickListener implements View.OnClickListener {

	LogoutClickListener(SettingActivity settingActivity) {
		activity = settingActivity;
	}

	@Override
	public final void onClick(View v) {
		final SysDialog exitDialog = new SysDialog(activity.context);
		exitDialog.setMessage("确定注销登录？");
		exitDialog.setCancelButton("取消", true, new SettingCancelClickListener(this, exitDialog));
		exitDialog.setOkButton("确定", new SettingConfirmClickListener(this, exitDialog));
		exitDialog.show();
	}

	final SettingActivity activity;
}
