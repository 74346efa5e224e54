/*
 * On what 0, it logs a fixed notice and shows the same text as a long toast through the
 * application context. Every other code is ignored.
 */
package com.zenreria.meiliao.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenreria.meiliao.util.LogUtils;

final class SmsNoticeHandler extends Handler {

	private WelcomeActivity activity;
	
	SmsNoticeHandler(WelcomeActivity activity){
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			LogUtils.debug("--gan---系统将发送一条短信用以认证手机号码（短信费由运营商收取）---------------");
			Toast.makeText(activity.getApplicationContext(), "系统将发送一条短信用以认证手机号码（短信费由运营商收取）", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	
	}

}
