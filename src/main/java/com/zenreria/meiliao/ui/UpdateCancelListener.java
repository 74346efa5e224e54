/*
 * When the update dialog is cancelled, it dismisses the dialog. It then resets
 * LehuInitService.syncCount to 0 if the receiver's updateSingle is 1, and otherwise restarts the
 * app through UiHelper.
 */
package com.zenreria.meiliao.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.zenreria.meiliao.net.background.LehuInitService;
import com.zenreria.meiliao.util.UiHelper;

final class UpdateCancelListener implements DialogInterface.OnCancelListener {
	private UpdateVersionReceiver receiver;
	private Context context;

	UpdateCancelListener(UpdateVersionReceiver receiver, Context context){
		this.receiver = receiver;
		this.context = context;
	}
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		if(receiver.updateSingle == 1){
			LehuInitService.syncCount = 0;
		} else{
			UiHelper.restartApp(context);
		}
	}

}
