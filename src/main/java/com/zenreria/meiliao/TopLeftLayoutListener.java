package com.zenreria.meiliao;

import android.view.View;

final class TopLeftLayoutListener implements View.OnClickListener {
	private BaseActivity activity;

	TopLeftLayoutListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.backClickListener != null) {
			activity.backClickListener.onClick(view);
		} else {
			activity.finish();
		}
	}
}
