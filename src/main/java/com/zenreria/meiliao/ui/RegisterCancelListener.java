package com.zenreria.meiliao.ui;

import android.content.DialogInterface;

final class RegisterCancelListener implements DialogInterface.OnCancelListener {
	private RegisterMessageHandler rmh;
	private int single;
	
	RegisterCancelListener(RegisterMessageHandler rmh, int single){
		this.rmh = rmh;
		this.single = single;
	}

	/**
	 * Cancelling closes the activity only for 8; for 7 and 16 the user stays on this screen.
	 */
	public final void onCancel(DialogInterface di) {
		if(single == 8){
			rmh.activity.finish();
		}
	}

}
