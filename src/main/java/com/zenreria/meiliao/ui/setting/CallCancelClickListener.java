/*
 * Dismisses the given SysDialog when its cancel button is tapped and does nothing else, so no
 * request is sent.
 */
package com.zenreria.meiliao.ui.setting;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

final class CallCancelClickListener implements View.OnClickListener {
	
	private ShowCallActivity activity;
	private SysDialog dialog;
	
	CallCancelClickListener(ShowCallActivity activity,SysDialog dialog){
		this.activity=activity;
		this.dialog=dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
	 
}
