package com.zenreria.meiliao.ui;

import android.os.Message;

import java.util.TimerTask;

final class WelcomeSplashTask extends TimerTask {
	private WelcomeActivity activty;
	
	WelcomeSplashTask(WelcomeActivity activty){
		this.activty = activty;
	}
	
	/**
	 * Runs on the Timer thread, so it only posts what=1 to the activity's handler. Nothing is sent
	 * while that handler is null.
	 */
	public final void run() {
		Message msg = new Message();
		msg.what = 1;
		if (activty.handler != null) {
			activty.handler.sendMessage(msg);
		}
	}

}
