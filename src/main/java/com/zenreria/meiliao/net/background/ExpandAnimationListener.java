/*
 * Runs at the end of an animation to return the tip window to its small state. Both panels are
 * hidden, the shared layout parameters are reset to wrap-content and applied to both overlay
 * views, and only then is the tip view hidden and the mini view shown.
 */
package com.zenreria.meiliao.net.background;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * 点击展开按钮时窗口展开时的动画监听器
 */
final class ExpandAnimationListener implements Animation.AnimationListener {
	private HomeTipService service;

	/**
	 * 点击展开按钮时窗口展开时的动画监听器
	 * 
	 * @param service
	 *          提示小贴士后台服务
	 */
	ExpandAnimationListener(HomeTipService service) {
		this.service = service;
	}

	/**
	 * 动画结束时
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
		this.service.tipRightLayout.setVisibility(View.GONE);
		this.service.tipLayout.setVisibility(View.GONE);
		// 还原窗口布局参数
		HomeTipService.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		HomeTipService.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		HomeTipService.windowManager.updateViewLayout(this.service.miniView,
				HomeTipService.layoutParams);
		HomeTipService.windowManager.updateViewLayout(this.service.tipView,
				HomeTipService.layoutParams);

		// Unlike the collapse listener, the visibility swap comes after the window updates, so
		// both windows shrink while the tip view is still visible.
		this.service.tipView.setVisibility(View.GONE);
		this.service.miniView.setVisibility(View.VISIBLE);
	}

	/**
	 * 动画开始时
	 */
	@Override
	public final void onAnimationStart(Animation animation) {
	}

	/**
	 * 动画循环时
	 */
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
