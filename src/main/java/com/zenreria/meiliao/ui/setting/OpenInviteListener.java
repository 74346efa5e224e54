/*
 * On click, starts InviteNewActivity from the contact package, using the settings activity's
 * context and null as UiHelper.startActivity's extra argument.
 */
package com.zenreria.meiliao.ui.setting;

import android.view.View;

import com.zenreria.meiliao.ui.contact.InviteNewActivity;
import com.zenreria.meiliao.util.UiHelper;

final class OpenInviteListener implements View.OnClickListener {
	
	private SettingActivity activity;
	
	OpenInviteListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		UiHelper.startActivity(activity.context, InviteNewActivity.class, null);
	}
}
