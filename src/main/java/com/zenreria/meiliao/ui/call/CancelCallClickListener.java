/*
 * Cancels the request connection the activity holds, if there is one, and then finishes the call
 * waiting screen in either case.
 */
package com.zenreria.meiliao.ui.call;

import android.view.View;

/**
 * 取消拨打电话单击事件监听
 */
final class CancelCallClickListener implements View.OnClickListener{
	private CallWaitingActivity activity;
	
	CancelCallClickListener(CallWaitingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		if(activity.connection != null){
			activity.connection.cancel();
		}
		
		this.activity.finish();
	}

}
