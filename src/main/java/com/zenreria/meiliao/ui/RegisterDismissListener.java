package com.zenreria.meiliao.ui;

import android.view.View;

final class RegisterDismissListener implements View.OnClickListener {
	private RegisterMessageHandler rmh;
	private SysDialog md;
	
	RegisterDismissListener(RegisterMessageHandler rmh, SysDialog md){
		this.rmh = rmh;
		this.md = md;
	}

	/**
	 * The cancel button only closes the dialog and never leaves the screen.
	 */
	public final void onClick(View v) {
		md.dismiss();
	}

}
