/*
 * Shows or hides the contacts page's progress indicator according to message codes from
 * ContactQueryTask: 1 before loading, 0 once loading ends.
 */
package com.zenreria.meiliao.ui.contact;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 加载进度显示
 * 
 */
final class LoadingStateHandler extends Handler {

	/**
	 * @param activity 联系人页面
	 */
	LoadingStateHandler(final ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		// Any code other than 0 or 1 is ignored.
		if (msg.what == 0) {
			activity.setProgressVisible(View.GONE);
		} else if (msg.what == 1) {
			activity.setProgressVisible(View.VISIBLE);
		}
	}

	private ContactsActivity activity;

}
