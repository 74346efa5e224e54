package com.zenreria.meiliao.ui;

import android.view.View;

import com.zenreria.meiliao.util.UiHelper;

final class WelcomeSkipListener implements View.OnClickListener {
	private WelcomeActivity activity;
	private SysDialog dialog;
	
	WelcomeSkipListener(WelcomeActivity activity, SysDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	/**
	 * Clears the previous user's data, as the dialog says, then opens login. is_update_listen is
	 * left unchanged.
	 */
	public final void onClick(View v) {
		dialog.dismiss();
		activity.cancelTimer();
		WelcomeActivity.clearUserData(activity);
		UiHelper.startActivityOptionalFinish(activity, LoginActivity.class, null, true);
	}
	
}
