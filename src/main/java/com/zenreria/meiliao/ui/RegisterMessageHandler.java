/*
 * Shows a SysDialog with the message text for codes 7, 8 and 16 and ignores every other code. The
 * listeners receive the code and decide what each button does.
 */
package com.zenreria.meiliao.ui;

import android.os.Handler;
import android.os.Message;

final class RegisterMessageHandler extends Handler {
	final RegisterActivity activity;
	private int retryDelay = 300;
	
	RegisterMessageHandler(RegisterActivity activity){
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		int code = msg.what;
		SysDialog dialog;
		switch(code){
			case 7:
			case 8:
			case 16:
				dialog = new SysDialog(this.activity);
				// msg.obj must be non-null for these codes, because toString is called on it.
				dialog.setMessage(msg.obj.toString());
				dialog.setOnCancelListener(new RegisterCancelListener(this, code));
				dialog.setCancelButton("取消", false, new RegisterDismissListener(this, dialog));
				// Only code 7 gets its own OK label, while 8 and 16 share the other label.
				dialog.setOkButton((code == 7) ? "马上登录" : "确定", new RegisterActionListener(this, dialog, code));
				dialog.show();
				break;
		}
	}
}
