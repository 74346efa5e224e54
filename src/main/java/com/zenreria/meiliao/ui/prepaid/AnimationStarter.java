/*
 * Runnable that starts the given AnimationDrawable when run, so the start can be posted and happen
 * after the drawable is attached to a view.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.graphics.drawable.AnimationDrawable;

/**
 * 动画启动线程
 * 
 * 
 */
final class AnimationStarter implements Runnable {
	private PrepaidNavigationActivity navActivity;
	private AnimationDrawable animation;

	AnimationStarter(PrepaidNavigationActivity navActivity,
			AnimationDrawable animation) {
		this.navActivity = navActivity;
		this.animation = animation;
	}

	@Override
	public final void run() {
		this.animation.start();
	}
}
