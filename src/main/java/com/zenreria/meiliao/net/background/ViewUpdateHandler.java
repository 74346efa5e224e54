/*
 * Polls once a second on the handler's thread. It attaches both overlay views to the window
 * manager while the home screen is in front and detaches them when it is not. The static showing
 * flag records whether they are attached, so each add or remove happens only once per change.
 */
package com.zenreria.meiliao.net.background;

import android.os.Handler;
import android.os.Message;

final class ViewUpdateHandler extends Handler {
	private HomeTipService service;

	ViewUpdateHandler(HomeTipService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			// 判断当前是否是主界面显示，如果不是，则隐藏小贴士。如果是，则显示。
			if (service.isHomeForeground()) {
				if (!HomeTipService.showing) {
					HomeTipService.windowManager.addView(service.tipView,
							HomeTipService.layoutParams);
					HomeTipService.windowManager.addView(service.miniView,
							HomeTipService.layoutParams);
					HomeTipService.showing = true;
				}
			} else {
				if (HomeTipService.showing) {
					HomeTipService.windowManager.removeView(service.miniView);
					HomeTipService.windowManager.removeView(service.tipView);
					HomeTipService.showing = false;
				}
			}
			// The check re-posts itself with a 1000 ms delay after every pass, whichever branch
			// ran.
			service.messageHandler.sendEmptyMessageDelayed(200, 1000);
			break;
		}
	}
}
