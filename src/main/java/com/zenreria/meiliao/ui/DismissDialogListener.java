/*
 * Click listener that dismisses the SysDialog it was built with, whichever view is clicked.
 */
package com.zenreria.meiliao.ui;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
	private CountdownHandler handler;
	private SysDialog dialog;
	
	DismissDialogListener(CountdownHandler handler, SysDialog dialog){
		this.handler = handler;
		this.dialog = dialog;
	}
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
