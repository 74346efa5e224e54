/*
 * On click, starts AccountSetActivity from the settings activity's context, with null as
 * UiHelper.startActivity's extra argument.
 */
package com.zenreria.meiliao.ui.setting;

import android.view.View;

import com.zenreria.meiliao.util.UiHelper;

final class OpenAccountSetListener implements View.OnClickListener {
	
	private SettingActivity activity;
	
	OpenAccountSetListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		UiHelper.startActivity(activity.context, AccountSetActivity.class, null);
	}
}
