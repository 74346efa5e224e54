/*
 * Highlights the letter named by each message's obj on the contacts activity's letter bar;
 * messages with a null obj are ignored.
 */
package com.zenreria.meiliao.ui.contact;

import android.os.Handler;
import android.os.Message;

/**
 * 字母指示当前按下字母
 * 
 */
final class ContactsMessageHandler extends Handler {

	ContactsMessageHandler(final ContactsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		if (msg != null && msg.obj != null) {
			this.activity.letterBar.setSelectedLetter(msg.obj.toString());
		}
	}

	/**
	 * 联系人页面
	 */
	private ContactsActivity activity;
}
