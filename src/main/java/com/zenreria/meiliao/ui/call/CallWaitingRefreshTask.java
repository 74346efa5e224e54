package com.zenreria.meiliao.ui.call;

/**
 * Runs CallWaitingActivity.startCall on whichever thread posts this task.
 */
final class CallWaitingRefreshTask implements Runnable {
	private CallWaitingActivity activity;

	CallWaitingRefreshTask(CallWaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.startCall();
	}
}
