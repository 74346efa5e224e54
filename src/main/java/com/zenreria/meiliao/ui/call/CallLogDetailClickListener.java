package com.zenreria.meiliao.ui.call;

import android.view.View;

import com.zenreria.meiliao.util.UiHelper;

/**
 * Any click opens the invite screen for the detail's number and name.
 */
final class CallLogDetailClickListener implements View.OnClickListener {
	private CallLogDetailActivity activity;

	CallLogDetailClickListener(CallLogDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		UiHelper.startInviteChooser(activity, activity.number, activity.contactName);
	}
}
