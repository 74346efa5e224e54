package com.zenreria.meiliao.ui;

import android.view.View;

/**
 * Dismisses first, then calls storeUserInfo with the phone stored by case 27 and the md5Pwd of the
 * typed password.
 */
final class LoginNowListener implements android.view.View.OnClickListener{
	private LoginHandler handler;
	private SysDialog dialog;
	LoginNowListener(LoginHandler handler, SysDialog dialog){
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		LoginActivity.storeUserInfo(handler.activity);
	}
}
