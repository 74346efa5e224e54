package com.zenreria.meiliao.ui;

import android.view.View;

/**
 * Confirming the "not registered" prompt only closes the dialog.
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
	}
}
