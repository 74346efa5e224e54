package com.zenreria.meiliao.ui.call;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 通话记录变化时重新查询本号码的通话详情
 */
final class CallLogDetailObserver extends ContentObserver {
	private CallLogDetailActivity activity;

	CallLogDetailObserver(CallLogDetailActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		activity.loadCallLogsForNumber();
	}
}
