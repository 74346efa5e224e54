/*
 * Gallery that turns each fling into one D-pad key press, so a swipe steps the selection by one
 * item instead of scrolling with momentum.
 */
package com.zenreria.meiliao.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class UiGrallery extends Gallery {

	public UiGrallery(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		int keyCode;   

		// A swipe to the right moves to the previous item; equal x positions count as a swipe to
		// the left.
		if (e2.getX() > e1.getX()) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(keyCode, null);

		// Returns true so the gallery's own fling scrolling does not run.
		return true;
	}

}
