/*
 * Acts on a tap according to the remark of the ContactRecord stored in the view's tag. Remark 1
 * switches the shared frame manager, if one exists, to frame 2 and closes the list activity.
 * Remark 2 runs an OrderSubmitTask, and any other remark does nothing.
 */
package com.zenreria.meiliao.ui.setting;

import android.view.View;

import com.zenreria.meiliao.database.ContactRecord;
import com.zenreria.meiliao.ui.FrameManager;

final class RewardClickListener implements android.view.View.OnClickListener {
	RewardClickListener(CouponListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		ContactRecord contactRecord = (ContactRecord) v.getTag();
		// The tag must be a ContactRecord with a non-null remark, since equals is called on it
		// directly.
		if (contactRecord.getRemark().equals("1")) {
			FrameManager frameManager = FrameManager.instance;
			if (frameManager != null)
				frameManager.showFrame(2);
			adapter.activity.finish();
		} else if (contactRecord.getRemark().equals("2")) {
			// 发起请求
			// "2" submits an order for this record, with a progress message.
			OrderSubmitTask task = new OrderSubmitTask(adapter,
					adapter.activity, "正在领取...", contactRecord);
			task.execute();
		}
	}

	private CouponListAdapter adapter;
}
