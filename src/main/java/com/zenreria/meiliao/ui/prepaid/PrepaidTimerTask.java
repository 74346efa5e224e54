/*
 * Timer task that, on each run, sends an empty Message (what 0) to the activity's handler if one
 * is set; a handler such as PrepaidActivityHandler treats it as a tick in its default branch.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.os.Message;

import java.util.TimerTask;

/**
 * 充值定时器任务
 * 
 * 
 */
final class PrepaidTimerTask extends TimerTask {
	private PrepaidActivity activity;

	PrepaidTimerTask(PrepaidActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Message message = new Message();
		if (activity.handler != null)
			activity.handler.sendMessage(message);
	}
}
