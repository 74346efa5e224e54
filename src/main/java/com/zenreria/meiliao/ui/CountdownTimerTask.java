/*
 * Timer task that, on each run, posts a message with what 1 to the activity's handler;
 * CountdownHandler counts each one as a one-second tick.
 */
package com.zenreria.meiliao.ui;

import android.os.Message;

import java.util.TimerTask;

/**
 * 发送短信定时器
 */
final class CountdownTimerTask extends TimerTask {
	/**
	 * 所属主体
	 */
	private RequestActiveCodeActivity activity;

	/**
	 * 构建实例
	 * @param activity
	 */
	CountdownTimerTask(RequestActiveCodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		Message msg = new Message();
		msg.what = 1;
		// No message is posted while the activity's handler field is null.
		if (activity.handler != null) {
			activity.handler.sendMessage(msg);
		}
	}
}
