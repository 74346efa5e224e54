package com.zenreria.meiliao.ui.prepaid;

import android.os.Handler;
import android.os.Message;

/**
 * 充值导航页面的Handler
 */
final class NavigationHandler extends Handler {
	private PrepaidNavigationActivity navActivity;

	NavigationHandler(PrepaidNavigationActivity navActivity) {
		this.navActivity = navActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Case 7 shows the amounts whenever at least one is loaded; a null or empty list is
		// ignored.
		switch (msg.what) {
		case 7:
			// 加载充值列表
			if (this.navActivity.amounts != null
					&& this.navActivity.amounts.size() > 0)
				PrepaidNavigationActivity.showFirstPage(this.navActivity,
						this.navActivity.amounts);
			break;
		default:
			break;
		}
	}
}
