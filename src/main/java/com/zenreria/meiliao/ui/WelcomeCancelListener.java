package com.zenreria.meiliao.ui;

import android.content.DialogInterface;

import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.util.UiHelper;

final class WelcomeCancelListener implements DialogInterface.OnCancelListener {
	private WelcomeActivity wa;

	WelcomeCancelListener(WelcomeActivity wa){
		this.wa = wa;
	}
	/**
	 * Cancelling the dialog acts like confirming it: the timer is cancelled, is_update_listen is
	 * set to "1" and login opens.
	 */
	public final void onCancel(DialogInterface di) {
		wa.cancelTimer();
		di.dismiss();
		ConfigDao cd = new ConfigDao(wa);
		cd.setConfig("is_update_listen", "1");
		UiHelper.startActivityOptionalFinish(wa, LoginActivity.class, null, true);
	}

}
