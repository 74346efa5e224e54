package com.zenreria.meiliao.ui.prepaid;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

public final class ActivityBackOnCancelListener implements
		DialogInterface.OnCancelListener {
	private Activity activity;

	public ActivityBackOnCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Cancelling the dialog acts as a back press. The event passed is null.
		this.activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}
