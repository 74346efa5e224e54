/*
 * On click, dismisses its SysDialog, then writes the stored text into the activity's phone input
 * and its phone field, so both hold the same value.
 */
package com.zenreria.meiliao.ui;

import android.view.View;

final class FillPhoneListener implements android.view.View.OnClickListener{
	private LoginHandler handler;
	private String text;
	private SysDialog dialog;
	FillPhoneListener(LoginHandler loginHandler, SysDialog sysdialog, String phoneText){
		handler = loginHandler;
		dialog = sysdialog;
		text = phoneText;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		handler.activity.phoneInput.setText(text);
		handler.activity.phone = text;
	}
}
