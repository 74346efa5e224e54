/*
 * Timer task that posts a what-1 message to the welcome activity's handler on each run, and posts
 * nothing while the handler is null.
 */
package com.zenreria.meiliao.ui;

import android.os.Message;

import java.util.TimerTask;

final class WelcomeSplashTask extends TimerTask {
	private WelcomeActivity activity;
	
	WelcomeSplashTask(WelcomeActivity activity){
		this.activity = activity;
	}
	
	public final void run() {
		Message msg = new Message();
		msg.what = 1;
		if (activity.handler != null) {
			activity.handler.sendMessage(msg);
		}
	}

}
