package com.zenreria.meiliao.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.zenreria.meiliao.net.background.LehuInitService;
import com.zenreria.meiliao.util.UiHelper;

final class UpdateDialogClickListener implements DialogInterface.OnClickListener {
	private UpdateVersionReceiver parent;
	private Context context;

	UpdateDialogClickListener(UpdateVersionReceiver parent, Context context){
		this.parent = parent;
		this.context = context;
	}
	/**
	 * An updateSingle of 1 resets LehuInitService.syncCount and keeps the app running. Any other
	 * value restarts the app.
	 */
	public final void onClick(DialogInterface di, int i) {
		di.dismiss();
		if(parent.updateSingle == 1){
			LehuInitService.syncCount = 0;
		} else{
			UiHelper.restartApp(context);
		}
	}

}
