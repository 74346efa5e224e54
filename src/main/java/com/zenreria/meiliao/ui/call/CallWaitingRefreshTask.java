package com.zenreria.meiliao.ui.call;

/**
 * Runs CallWaitingActivity.access$1700 on whichever thread posts this task.
 */
final class CallWaitingRefreshTask implements Runnable {
	private CallWaitingActivity activity;

	CallWaitingRefreshTask(CallWaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		CallWaitingActivity.access$1700(activity);
	}
}
