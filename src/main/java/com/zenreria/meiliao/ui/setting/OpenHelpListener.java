/*
 * On click, starts HelpActivity from the settings activity's context, with null as
 * UiHelper.startActivity's extra argument.
 */
package com.zenreria.meiliao.ui.setting;

import android.view.View;

import com.zenreria.meiliao.util.UiHelper;

final class OpenHelpListener implements View.OnClickListener {
	
	private SettingActivity activity;
	
	OpenHelpListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		UiHelper.startActivity(activity.context, HelpActivity.class, null);
	}
}
