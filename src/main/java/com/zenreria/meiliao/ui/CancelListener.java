/*
 * Click listener that dismisses the SysDialog it was built with; the click does nothing else.
 */
package com.zenreria.meiliao.ui;

import android.view.View;

final class CancelListener implements android.view.View.OnClickListener{
	private LoginHandler handler;
	private SysDialog dialog;
	CancelListener(LoginHandler loginHandler, SysDialog sysdialog){
		handler = loginHandler;
		dialog = sysdialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
