/*
 * Click handler that closes the tip window through HomeTipService.hideTipWindow, the same call
 * DismissClickListener makes, with no other state or checks.
 */
package com.zenreria.meiliao.net.background;

import android.view.View;

/**
 * 点击半透明区域事件
 */
final class HideClickListener implements View.OnClickListener {
	private HomeTipService service;
	
	/**
	 * 点击半透明区域事件监听器
	 * 
	 * @param service
	 *          提示小贴士后台服务
	 */
	HideClickListener(HomeTipService service) {
		this.service=service;
	}

	@Override
	public void onClick(View v) {
		HomeTipService.hideTipWindow(service);
	}
}
