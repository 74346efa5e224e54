/*
 * Counts down once per chronometer tick and shows the remaining seconds in waitMessageView,
 * switching the text once activity.answered is set. At zero it stops the countdown, resets
 * secondsLeft to countdownSeconds and exits only if the call was answered.
 */
package com.zenreria.meiliao.ui.call;

import android.text.Html;
import android.widget.Chronometer;

/**
 * 拨打号码中的倒计时监听
 */
final class CallingCountdownTickListener implements Chronometer.OnChronometerTickListener{
	private CallWaitingActivity activity;
	private int secondsLeft;
	private boolean redialStarted;
	
	CallingCountdownTickListener(CallWaitingActivity activity){
		this.activity = activity;
		// Each tick shows the value and then decrements it, so with 30 the text runs from 31 down
		// to 1 and the next tick stops.
		this.secondsLeft = CallWaitingActivity.countdownSeconds + 1;
		redialStarted = false;
	}
	
	@Override
	public final void onChronometerTick(Chronometer chronometer) {
		if(this.secondsLeft <= 0){
			this.activity.stopCountdown();
			
			this.secondsLeft = CallWaitingActivity.countdownSeconds;
			if(this.activity.answered){
				this.activity.toExit();
			}
		}else{
			if(this.activity.answered){
				if(!redialStarted){
					redialStarted = true;
					this.secondsLeft = 60;
				}
				
				this.activity.waitMessageView.setText(Html.fromHtml("美聊正在回拨，请注意接听("
					+ this.secondsLeft + ")"));
			}else{
				this.activity.waitMessageView.setText(Html.fromHtml("美聊正在发起请求(" + this.secondsLeft + ")"));
			}
			this.secondsLeft--;
		}
	}
}
