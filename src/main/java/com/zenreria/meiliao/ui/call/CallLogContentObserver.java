/*
 * Reacts to content changes by emptying the activity's shared static call log cache and then
 * asking the activity to load its call logs again.
 */
package com.zenreria.meiliao.ui.call;

import android.database.ContentObserver;
import android.os.Handler;

final class CallLogContentObserver extends ContentObserver {
	private CallLogAndKeyboardActivity activity;

	public CallLogContentObserver(CallLogAndKeyboardActivity activity,
			Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public final void onChange(boolean flag) {
		super.onChange(flag);
		// The static cache is skipped when it is still null.
		if (CallLogAndKeyboardActivity.cachedCallLogs != null) {
			CallLogAndKeyboardActivity.cachedCallLogs.clear();
		}
		activity.loadCallLogs();
	}
}
