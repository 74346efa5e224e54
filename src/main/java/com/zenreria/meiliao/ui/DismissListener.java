/*
 * Click listener that dismisses the SysDialog it was built with; clicking it triggers no other
 * action.
 */
package com.zenreria.meiliao.ui;

import android.view.View;

final class DismissListener implements
		android.view.View.OnClickListener {
	private LoginHandler handler;
	private SysDialog dialog;

	DismissListener(LoginHandler handler,
			SysDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
