/*
 * Opens ShowNumActivity when the bound view is tapped, starting it from the SettingActivity's
 * context with null as the last argument.
 */
package com.zenreria.meiliao.ui.setting;

import android.view.View;

import com.zenreria.meiliao.util.UiHelper;

/**
 * 打开 ShowNumActivity 的点击监听器
 */
final class ShowNumClickListener implements View.OnClickListener {

	private SettingActivity activity;

	ShowNumClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UiHelper.startActivity(this.activity.context, ShowNumActivity.class, null);
	}

}
