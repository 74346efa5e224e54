/*
 * Opens the tip panel from the mini button. It widens the shared window parameters to full screen
 * and places the small layout from the mini button's screen position. It then swaps the mini view
 * for the tip view and, unless an animation is running, starts the show animation for the current
 * side and tells the service that expansion began.
 */
package com.zenreria.meiliao.net.background;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenreria.meiliao.util.LogUtils;

final class ExpandClickListener implements View.OnClickListener {
	private HomeTipService service;

	/**
	 * 点击展开按钮事件
	 * 
	 * @param service
	 *          提示小贴士后台服务
	 */
	ExpandClickListener(HomeTipService service) {
		this.service=service;
	}

	@Override
	public void onClick(View v) {
		HomeTipService.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		HomeTipService.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// Margins start from the button's screen position. Example with atRight: button at (700,
		// 900), tipHeight 200, tipWidth 300 and screenHeight 1600 give left 700-200=500 and top
		// 900+300-800=400; on the left side the x stays 700.
		int paramsX= 0, paramsY=0;
		
		int[] location=new int[2];
		service.miniButton.getLocationOnScreen(location);
		paramsX+=location[0];
		paramsY+=location[1];
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) service.smallLayout.getLayoutParams();
		if(service.atRight){
			paramsX-=service.tipHeight;
			paramsY+=service.tipWidth-(service.screenHeight/2);
			params.setMargins(paramsX, paramsY, 0, 0);
			service.smallLayout.setLayoutParams(params);
		}else{
			paramsY+=service.tipWidth-(service.screenHeight/2);
			params.setMargins(paramsX, paramsY, 0, 0);
			service.smallLayout.setLayoutParams(params);
		}
		LogUtils.debug("paramsY=="+location[1]);
		// Both windows get the full-screen parameters before the visibility change, so the tip
		// view appears at full size.
		HomeTipService.windowManager.updateViewLayout(service.tipView,
				HomeTipService.layoutParams);
		HomeTipService.windowManager.updateViewLayout(service.miniView,
				HomeTipService.layoutParams);

		service.tipView.setVisibility(View.VISIBLE);
		service.miniView.setVisibility(View.GONE);

		// The animating flag prevents a second show animation from starting, but the window resize
		// and view swap above run either way.
		if (!service.animating) {
			if (service.atRight) {
				service.tipLayout.setVisibility(View.GONE);
				service.tipRightLayout.startAnimation(service.showAnimationRight);
				service.tipRightLayout.setVisibility(View.VISIBLE);
			} else {
				service.tipRightLayout.setVisibility(View.GONE);
				service.tipLayout.startAnimation(service.showAnimation);
				service.tipLayout.setVisibility(View.VISIBLE);
			}
			HomeTipService.onExpandStarted(service);
		}
	}
}
