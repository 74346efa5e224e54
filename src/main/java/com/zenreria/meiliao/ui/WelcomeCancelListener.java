/*
 * Cancelling the welcome dialog calls cancelTimer, dismisses the dialog, stores "1" under
 * is_update_listen through ConfigDao and opens login. These are the same steps as the confirm
 * button.
 */
package com.zenreria.meiliao.ui;

import android.content.DialogInterface;

import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.util.UiHelper;

final class WelcomeCancelListener implements DialogInterface.OnCancelListener {
	private WelcomeActivity activity;

	WelcomeCancelListener(WelcomeActivity activity){
		this.activity = activity;
	}
	public final void onCancel(DialogInterface dialog) {
		activity.cancelTimer();
		dialog.dismiss();
		ConfigDao configDao = new ConfigDao(activity);
		configDao.setConfig("is_update_listen", "1");
		UiHelper.startActivityOptionalFinish(activity, LoginActivity.class, null, true);
	}

}
