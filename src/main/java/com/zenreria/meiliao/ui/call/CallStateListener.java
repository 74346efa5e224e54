/*
 * Reacts to phone state changes for CallWaitingActivity. A ring within countdownMillis of
 * startTime calls onCallbackRinging. The first ring also records firstRingTime and sets ringing,
 * and the next idle state clears ringing and finishes the activity.
 */
package com.zenreria.meiliao.ui.call;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 电话状态监听
 */
final class CallStateListener extends PhoneStateListener{
	private CallWaitingActivity activity;
	
	CallStateListener(CallWaitingActivity activity){
		super();
		
		this.activity = activity;
	}
	
	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		
		long now = System.currentTimeMillis();
		switch (state) {
		    case TelephonyManager.CALL_STATE_IDLE:
		    	if(this.activity.ringing){
		    		this.activity.ringing = false;
		    		this.activity.finish();
		    	}
		        break;
		    case TelephonyManager.CALL_STATE_RINGING:
		    	// A ring at or after startTime plus countdownMillis still counts as the first ring
		    	// below.
		    	if(now - activity.startTime < CallWaitingActivity.countdownMillis){
		    		activity.onCallbackRinging();
		    	}
				// firstRingTime keeps the time of the first ring only. Later rings do not move it.
				if(this.activity.firstRingTime <= 0){
					this.activity.firstRingTime = System.currentTimeMillis();
					this.activity.ringing = true;
				}
		        break;
	    }
	}
}
