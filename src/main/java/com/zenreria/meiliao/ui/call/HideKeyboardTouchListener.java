package com.zenreria.meiliao.ui.call;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸空白区域或列表时收起拨号键盘
 */
final class HideKeyboardTouchListener implements View.OnTouchListener {
	private CallLogAndKeyboardActivity activity;

	HideKeyboardTouchListener(CallLogAndKeyboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// The touch is not consumed, so the list still scrolls and its rows still get clicks.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.dismissKeyboard();
		}
		return false;
	}
}
