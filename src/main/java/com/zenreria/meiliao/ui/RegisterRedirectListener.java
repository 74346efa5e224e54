/*
 * OK-button handler for CountdownHandler dialogs. It dismisses the dialog, then code 8 finishes
 * the handler's activity, and any other code opens the registration screen with the phone and the
 * code in the bundle.
 */
package com.zenreria.meiliao.ui;

import android.os.Bundle;
import android.view.View;

import com.zenreria.meiliao.util.UiHelper;

final class RegisterRedirectListener implements View.OnClickListener {
	private CountdownHandler handler;
	private SysDialog dialog;
	private int code;
	
	RegisterRedirectListener(CountdownHandler handler, SysDialog dialog, int code){
		this.dialog = dialog;
		this.handler = handler;
		this.code = code;
	}
	public final void onClick(View v) {
		dialog.dismiss();
		if(code == 8){
			handler.activity.finish();
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("curr_phone", handler.activity.phone);
			bundle.putInt("curr_sigle", this.code);
			UiHelper.startActivityOptionalFinish(handler.activity, RegisterActivity.class, bundle, true);
		}
	}

}
