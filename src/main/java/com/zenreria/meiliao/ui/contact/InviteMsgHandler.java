/*
 * Receives the result of InviteMsgRequestTask on the invite chooser's thread. On success with
 * non-empty text it stores the invite message on the activity and writes it to
 * invite_msg_content.lh in the app's files directory.
 */
package com.zenreria.meiliao.ui.contact;

import android.os.Handler;
import android.os.Message;

import com.zenreria.meiliao.util.StringUtils;

/**
 * 接受邀请短信息
 * 
 */
final class InviteMsgHandler extends Handler {

	 InviteMsgHandler(ChoiceInviteUserAcitvity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		// 0 is the success code; every failure arrives as -1 with an error text.
		if (msg.what == 0) {
			// obj is always a String from InviteMsgRequestTask; the empty string from a reply
			// without "c" skips the save.
			if (!StringUtils.isEmpty(msg.obj.toString())) {
				activity.inviteMessage = msg.obj.toString();
			
				StringUtils.writeObject(activity.getApplicationContext().getFilesDir().getAbsolutePath() + "/invite_msg_content.lh",
						activity.inviteMessage);
			}

		} else {
			String logInfo = "getInviteMsgContent--->" + msg.obj.toString();

		}
		super.handleMessage(msg);
	}

	private ChoiceInviteUserAcitvity activity;
}
