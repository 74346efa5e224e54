package com.zenreria.meiliao.ui;

import android.view.View;

import com.zenreria.meiliao.util.UiHelper;

/**
 * Confirming the "not registered" prompt closes the dialog and opens RegisterActivity.
 */
final class ConfirmListener implements android.view.View.OnClickListener{
	private LoginHandler handler;
	private SysDialog dialog;
	ConfirmListener(LoginHandler handler, SysDialog dialog){
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		UiHelper.startActivity(handler.activity, RegisterActivity.class, null);
	}
}
