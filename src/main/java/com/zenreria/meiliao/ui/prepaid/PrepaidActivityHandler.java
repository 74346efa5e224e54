/*
 * Main-thread handler for PrepaidActivity's progress dialog and Alipay call, dispatched on
 * msg.what. Code 20 starts SecurePayer, code 21 closes the dialog and shows msg.obj, code 2 resets
 * the seconds counter, and every other code is a timer tick that updates the dialog text. Unlike
 * PaymentHandler, it sets loadingDialog to null itself.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.os.Handler;
import android.os.Message;

import com.zenreria.meiliao.alipay.SecurePayer;
import com.zenreria.meiliao.util.UiHelper;

/**
 * 用于处理充值进度对话框显示的Handler和支付宝调用
 */
final class PrepaidActivityHandler extends Handler {
	private PrepaidActivity activity;
	/**
	 * Shared between tick messages, which show and advance it, and what 2, which resets it.
	 */
	private int elapsedSeconds = 0;

	PrepaidActivityHandler(PrepaidActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 20:
			String signedOrderInfo = msg.obj.toString();
			SecurePayer payer = new SecurePayer();
			// Only a false return from pay() closes the dialog; nulling loadingDialog makes
			// RechargeTask create a new one next time.
			if (!payer.pay(msg.obj.toString(), this.activity.handler,
					this.activity))
				if (this.activity.loadingDialog != null) {
					this.activity.loadingDialog.dismiss();
					this.activity.loadingDialog = null;
				}
			break;
		case 21:
			// The dialog is nulled after dismissal so the next RechargeTask builds a fresh one.
			if (this.activity.loadingDialog != null) {
				this.activity.loadingDialog.dismiss();
				this.activity.loadingDialog = null;
			}
			UiHelper.showConfirmDialog(this.activity,
					msg.obj.toString());
			break;
		// Resets the counter so the next recharge's ticks start from 0 seconds.
		case 2:// 记录充值耗时并重置
			String log = "================================>本次充值所耗时间："
					+ this.elapsedSeconds + "s";
			this.elapsedSeconds = 0;
			break;
		default:
			// Ticks arriving after the dialog is nulled are ignored and do not advance the
			// counter.
			if (this.activity.loadingDialog != null)
				this.activity.loadingDialog.setMessage("正在充值中("
						+ String.valueOf(this.elapsedSeconds++) + "秒)...");
			break;
		}
	}
}
