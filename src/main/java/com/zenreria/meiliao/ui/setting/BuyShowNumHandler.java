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
			// onMealsLoaded runs only when a loading dialog exists.
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
				activity.onMealsLoaded();
			}
			// The meal list is shown only when it holds more than one entry. A null, empty or
			// single-entry list shows nothing.
			if (activity.meals != null && activity.meals.size() > 1) {
				activity.showMeals(activity.meals);
				String logText = "==========================>handler ais size:" + activity.meals.size();
			}
			break;
		default:
			break;
		}
	}
}
