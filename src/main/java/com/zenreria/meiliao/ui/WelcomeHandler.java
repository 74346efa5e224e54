package com.zenreria.meiliao.ui;

import android.os.Handler;
import android.os.Message;

import com.zenreria.meiliao.util.UiHelper;

final class WelcomeHandler extends Handler {
	private WelcomeActivity wa;
	private int count = 1;
	
	WelcomeHandler(WelcomeActivity wa){
		this.wa = wa;
	}
	public final void handleMessage(Message msg) {
		int whatWo = msg.what;
		// count starts at 1, so checkSimCard runs only on the second what=1 tick. Later ticks just
		// increment. what=2 goes to GuideActivity.
		if(1 == whatWo){
			if (count == 2) {
				wa.checkSimCard();
			}
			count++;
		}else if(2 == whatWo){
			UiHelper.startActivityOptionalFinish(wa, GuideActivity.class, null, true);
		}
		super.handleMessage(msg);
	}
}
