package com.zenreria.meiliao.ui;

import android.os.Handler;
import android.os.Message;

final class RegisterMessageHandler extends Handler {
	final RegisterActivity activity;
	private int retryDelay = 300;
	
	RegisterMessageHandler(RegisterActivity activity){
		this.activity = activity;
	}

	/**
	 * Only what values 7, 8 and 16 show a dialog, and msg.obj must be non-null since its text
	 * becomes the message. The OK label differs only for 7. The cancel and action listeners then
	 * branch on the same value.
	 */
	public final void handleMessage(Message msg) {
		int single = msg.what;
		SysDialog md;
		switch(single){
			case 7:
			case 8:
			case 16:
				md = new SysDialog(this.activity);
				md.setMessage(msg.obj.toString());
				md.setOnCancelListener(new RegisterCancelListener(this, single));
				md.setCancelButton("取消", false, new RegisterDismissListener(this, md));
				md.setOkButton((single == 7) ? "马上登录" : "确定", new RegisterActionListener(this, md, single));
				md.show();
				break;
		}
	}
}
