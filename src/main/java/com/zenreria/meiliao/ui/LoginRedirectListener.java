/*
 * Click handler on the registration screen that starts LoginActivity with no bundle, passing false
 * as the last argument of startActivityOptionalFinish.
 */
package com.zenreria.meiliao.ui;

import android.view.View;

import com.zenreria.meiliao.util.UiHelper;

final class LoginRedirectListener implements View.OnClickListener { 
	private RegisterActivity activity;
	
	LoginRedirectListener(RegisterActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		UiHelper.startActivityOptionalFinish(activity, LoginActivity.class, null, false);
	}

}
