/*
 * OK-button handler for the registration dialogs. Code 8 finishes the registration screen, and any
 * other code opens login with the current phone number and the code in the bundle.
 */
package com.zenreria.meiliao.ui;

import android.os.Bundle;
import android.view.View;

import com.zenreria.meiliao.util.UiHelper;

final class RegisterActionListener implements View.OnClickListener {

	private RegisterMessageHandler handler;
	private SysDialog dialog;
	private int code;
	
	RegisterActionListener(RegisterMessageHandler handler, SysDialog dialog, int code){
		this.handler = handler;
		this.dialog = dialog;
		this.code = code;
	}

	public final void onClick(View v) {
		dialog.dismiss();
		// Code 8 ends the screen here, just as RegisterCancelListener does when the same dialog is
		// cancelled.
		if(code == 8){
			handler.activity.finish();
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("curr_phone", handler.activity.phoneNumber);
			bundle.putInt("curr_sigle", this.code);
			UiHelper.startActivityOptionalFinish(handler.activity, LoginActivity.class, bundle, true);
		}
	}
	
}
