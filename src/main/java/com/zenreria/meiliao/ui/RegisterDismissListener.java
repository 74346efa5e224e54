/*
 * Cancel-button handler for the registration dialogs. It dismisses the dialog and nothing else, so
 * the user stays on the registration screen.
 */
package com.zenreria.meiliao.ui;

import android.view.View;

final class RegisterDismissListener implements View.OnClickListener {
	private RegisterMessageHandler handler;
	private SysDialog dialog;
	
	RegisterDismissListener(RegisterMessageHandler handler, SysDialog dialog){
		this.handler = handler;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
	}

}
