package com.zenreria.meiliao.net.background;

import android.view.animation.Animation;

/**
 * 窗口展开时的动画监听器：动画结束后才可再次展开或收起
 */
final class ShowAnimationListener implements Animation.AnimationListener {
	private HomeTipService service;

	ShowAnimationListener(HomeTipService service) {
		this.service = service;
	}

	/**
	 * 动画结束时
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
		this.service.animating = false;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
