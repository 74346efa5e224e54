/*
 * Click listener that closes its SysDialog by dismissing it; clicking the button triggers no other
 * action.
 */
package com.zenreria.meiliao.ui;

import android.view.View;

final class CloseListener implements android.view.View.OnClickListener{
	private LoginHandler handler;
	private SysDialog dialog;
	CloseListener(LoginHandler loginHandler, SysDialog sysdialog){
		handler = loginHandler;
		dialog = sysdialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
