/*
 * When a registration dialog is cancelled, the registration screen is finished only for code 8,
 * and any other code leaves the screen open.
 */
package com.zenreria.meiliao.ui;

import android.content.DialogInterface;

final class RegisterCancelListener implements DialogInterface.OnCancelListener {
	private RegisterMessageHandler handler;
	private int code;
	
	RegisterCancelListener(RegisterMessageHandler handler, int code){
		this.handler = handler;
		this.code = code;
	}

	public final void onCancel(DialogInterface dialog) {
		if(code == 8){
			handler.activity.finish();
		}
	}

}
