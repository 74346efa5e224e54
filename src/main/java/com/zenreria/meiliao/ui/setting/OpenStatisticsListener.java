/*
 * On click, starts StatisticsActivity from the settings activity's context, with null as
 * UiHelper.startActivity's extra argument.
 */
package com.zenreria.meiliao.ui.setting;

import android.view.View;

import com.zenreria.meiliao.util.UiHelper;

final class OpenStatisticsListener implements View.OnClickListener {
	
	private SettingActivity activity;
	
	OpenStatisticsListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		UiHelper.startActivity(activity.context, StatisticsActivity.class, null);
	}
}
