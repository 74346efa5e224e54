/*
 * Confirm button of the welcome dialog. It dismisses the dialog, calls cancelTimer, stores "1"
 * under is_update_listen through ConfigDao and opens login, matching WelcomeCancelListener so both
 * choices leave the same setting.
 */
package com.zenreria.meiliao.ui;

import android.view.View;

import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.util.UiHelper;

final class WelcomeUpdateConfirmListener implements View.OnClickListener {
	private WelcomeActivity activity;
	private SysDialog dialog;
	
	WelcomeUpdateConfirmListener(WelcomeActivity activity, SysDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	public final void onClick(View v) {
		dialog.dismiss();
		activity.cancelTimer();
		ConfigDao configDao = new ConfigDao(activity);
		configDao.setConfig("is_update_listen", "1");
		UiHelper.startActivityOptionalFinish(activity, LoginActivity.class, null, true);
	}
	
}
