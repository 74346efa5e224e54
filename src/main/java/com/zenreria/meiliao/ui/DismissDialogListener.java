package com.zenreria.meiliao.ui;

import android.view.View;

/**
 * Clicking only closes the dialog; the countdown handler is not touched.
 */
final class DismissDialogListener implements View.OnClickListener {
	private CountdownHandler ch;
	private SysDialog md;
	
	DismissDialogListener(CountdownHandler ch, SysDialog md){
		this.ch = ch;
		this.md = md;
	}
	public final void onClick(View v) {
		md.dismiss();
	}

}
