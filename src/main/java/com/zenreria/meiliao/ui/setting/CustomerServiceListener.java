/*
 * On click, opens UiHelper's call dialog with a fixed phone number and label, using the settings
 * activity's context.
 */
package com.zenreria.meiliao.ui.setting;

import android.view.View;

import com.zenreria.meiliao.util.UiHelper;

final class CustomerServiceListener implements View.OnClickListener {
	
	private SettingActivity activity;
	
	CustomerServiceListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		UiHelper.showCallDialog(activity.context, "075500000000", "美聊客服");
	}
}
