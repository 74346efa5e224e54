package com.zenreria.meiliao.ui.call;

import android.view.View;

/**
 * Any click is passed on to CallLogDetailActivity.access$400.
 */
final class CallLogDetailClickListener implements View.OnClickListener {
	private CallLogDetailActivity activity;

	CallLogDetailClickListener(CallLogDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		CallLogDetailActivity.access$400(activity);
	}
}
