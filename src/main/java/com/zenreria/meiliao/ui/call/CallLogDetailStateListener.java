package com.zenreria.meiliao.ui.call;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zenreria.meiliao.util.UiHelper;

/**
 * 电话状态监听
 */
final class CallLogDetailStateListener extends PhoneStateListener{
	private CallLogDetailActivity activity;

	CallLogDetailStateListener(CallLogDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
			// OFFHOOK marks a call, so the following IDLE reopens the detail screen once. callStarted
			// is cleared first so a repeated IDLE does nothing.
			case TelephonyManager.CALL_STATE_OFFHOOK:
				activity.callStarted = true;
				break;
		    case TelephonyManager.CALL_STATE_IDLE:
		    	if(activity.callStarted){
		    		activity.callStarted = false;
		    		UiHelper.startActivityOptionalFinish(activity, CallLogDetailActivity.class, activity.getIntent().getExtras(), false);
		    	}
		        break;
		    case TelephonyManager.CALL_STATE_RINGING:
		        break;
	    }
	}
}
