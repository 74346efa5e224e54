/*
 * Close handler for StatisticsActivity: it asks FrameManager, when an instance exists, to show
 * frame 2, then finishes the activity.
 */
package com.zenreria.meiliao.ui.setting;

import android.view.View;

import com.zenreria.meiliao.ui.FrameManager;

final class StatisticsCloseListener implements View.OnClickListener {
	private StatisticsActivity activity;

	StatisticsCloseListener(StatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		FrameManager manager = FrameManager.instance;
		if (manager != null) {
			manager.showFrame(2);
		}
		activity.finish();
	}
}
