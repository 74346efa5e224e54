package com.zenreria.meiliao.ui;

import android.view.View;

import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.util.UiHelper;

final class WelcomeUpdateConfirmListener implements View.OnClickListener {
	private WelcomeActivity wa;
	private SysDialog md;
	
	WelcomeUpdateConfirmListener(WelcomeActivity wa, SysDialog md){
		this.wa = wa;
		this.md = md;
	}
	
	/**
	 * Cancels the timer first, then records is_update_listen as "1". Finally it opens
	 * LoginActivity with the finish flag set.
	 */
	public final void onClick(View v) {
		md.dismiss();
		wa.cancelTimer();
		ConfigDao cd = new ConfigDao(wa);
		cd.setConfig("is_update_listen", "1");
		UiHelper.startActivityOptionalFinish(wa, LoginActivity.class, null, true);
	}
	
}
