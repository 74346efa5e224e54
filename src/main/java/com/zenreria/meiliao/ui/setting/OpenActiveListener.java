/*
 * On click, starts ActiveActivity from the settings activity's context, with null as
 * UiHelper.startActivity's extra argument.
 */
package com.zenreria.meiliao.ui.setting;

import android.view.View;

import com.zenreria.meiliao.util.UiHelper;

final class OpenActiveListener implements View.OnClickListener {
	
	private SettingActivity activity;
	
	OpenActiveListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		UiHelper.startActivity(activity.context, ActiveActivity.class, null);
	}
}
