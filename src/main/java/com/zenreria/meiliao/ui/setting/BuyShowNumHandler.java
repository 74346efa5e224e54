package com.zenreria.meiliao.ui.setting;

import android.os.Handler;
import android.os.Message;

final class BuyShowNumHandler extends Handler {

	private BuyShowNumActivity activity;

	BuyShowNumHandler(BuyShowNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Only message 7 is handled. Every other what value is ignored.
		switch (msg.what) {
		case 7:
			// clearLoadingDialog runs only when a loading dialog exists.
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
				BuyShowNumActivity.clearLoadingDialog(activity);
			}
			// The meal list is shown when it holds at least one entry. A null or empty list shows
			// nothing.
			if (activity.meals != null && activity.meals.size() > 0) {
				BuyShowNumActivity.showMeals(activity, activity.meals);
			}
			break;
		default:
			break;
		}
	}
}
