package com.zenreria.meiliao.ui;

import android.view.View;

import com.zenreria.meiliao.util.UiHelper;

final class WelcomeSkipListener implements View.OnClickListener {
	private WelcomeActivity wa;
	private SysDialog md;
	
	WelcomeSkipListener(WelcomeActivity wa, SysDialog md){
		this.wa = wa;
		this.md = md;
	}

	/**
	 * Clears the previous user's data, as the dialog says, then opens login. is_update_listen is
	 * left unchanged.
	 */
	public final void onClick(View v) {
		md.dismiss();
		wa.cancelTimer();
		WelcomeActivity.clearUserData(wa);
		UiHelper.startActivityOptionalFinish(wa, LoginActivity.class, null, true);
	}
	
}
