/*
 * Counts what-1 ticks from the splash timer and calls checkSimCard on one of them. what 2 opens
 * the guide screen instead.
 */
package com.zenreria.meiliao.ui;

import android.os.Handler;
import android.os.Message;

import com.zenreria.meiliao.util.UiHelper;

final class WelcomeHandler extends Handler {
	private WelcomeActivity activity;
	private int count = 1;
	
	WelcomeHandler(WelcomeActivity activity){
		this.activity = activity;
	}
	public final void handleMessage(Message msg) {
		int what = msg.what;
		if(1 == what){
			// count starts at 1 and is tested before it is incremented. The first tick finds 1,
			// the second finds 2 and checks the SIM, and later ticks find 3 or more and do
			// nothing.
			if (count == 2) {
				activity.checkSimCard();
			}
			count++;
		}else if(2 == what){
			UiHelper.startActivityOptionalFinish(activity, GuideActivity.class, null, true);
		}
		super.handleMessage(msg);
	}
}
