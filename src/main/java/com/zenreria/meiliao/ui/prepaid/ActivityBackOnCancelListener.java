package com.zenreria.meiliao.ui.prepaid;

import android.app.Activity;
import android.content.DialogInterface;

public final class ActivityBackOnCancelListener implements
		DialogInterface.OnCancelListener {
	private Activity activity;

	public ActivityBackOnCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// 4 is KeyEvent.KEYCODE_BACK, so cancelling the dialog acts as a back press. The event
		// passed is null.
		this.activity.onKeyDown(4, null);
	}
}
