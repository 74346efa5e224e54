/*
 * Click handler that closes the tip window by passing its service to the static hideTipWindow
 * method, with no other state or checks.
 */
package com.zenreria.meiliao.net.background;

import android.view.View;

/**
 * 点击关闭提示窗口事件
 */
final class DismissClickListener implements View.OnClickListener {
	private HomeTipService service;
	
	/**
	 * 点击关闭提示窗口事件
	 * 
	 * @param service
	 *          提示小贴士后台服务
	 */
	DismissClickListener(HomeTipService service) {
		this.service=service;
	}

	@Override
	public void onClick(View v) {
		HomeTipService.hideTipWindow(service);
	}
}
