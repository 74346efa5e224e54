/*
 * Click listener that opens RegisterActivity from the given LoginActivity through UiHelper,
 * passing a null bundle as the extras.
 */
package com.zenreria.meiliao.ui;

import android.view.View;

import com.zenreria.meiliao.util.UiHelper;

final class OpenRegisterListener implements android.view.View.OnClickListener{
	private LoginActivity activity;
	OpenRegisterListener(LoginActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onClick(View v) {
		UiHelper.startActivity(activity, RegisterActivity.class, null);
	}
}
