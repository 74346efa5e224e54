/*
 * Gives any button of the update dialog the same outcome as cancelling it. The dialog is
 * dismissed, then the shared syncCount is reset to 0 when updateSingle is 1, and otherwise the app
 * is restarted.
 */
package com.zenreria.meiliao.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.zenreria.meiliao.net.background.LehuInitService;
import com.zenreria.meiliao.util.UiHelper;

final class UpdateDialogClickListener implements DialogInterface.OnClickListener {
	private UpdateVersionReceiver receiver;
	private Context context;

	UpdateDialogClickListener(UpdateVersionReceiver receiver, Context context){
		this.receiver = receiver;
		this.context = context;
	}
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if(receiver.updateSingle == 1){
			LehuInitService.syncCount = 0;
		} else{
			UiHelper.restartApp(context);
		}
	}

}
