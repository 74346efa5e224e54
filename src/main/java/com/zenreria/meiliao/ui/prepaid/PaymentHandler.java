/*
 * Main-thread handler for the PrepaidTypeActivity Alipay flow, dispatched on msg.what. Code 20
 * hands signed order info to SecurePayer, code 1 parses the payment result and shows a success
 * dialog or the memo text, and code 21 closes the loading dialog and shows msg.obj. Code 2 resets
 * the elapsed-seconds counter, and any other code is a tick that writes the counter into the
 * loading dialog and advances it, so ticks and code 2 share elapsedSeconds.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.alipay.AlipayResult;
import com.zenreria.meiliao.alipay.AppUtils;
import com.zenreria.meiliao.alipay.SecurePayer;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

/**
 * 支付宝支付Handler
 * 
 */
final class PaymentHandler extends Handler {
	/**
	 * Seconds shown in the loading dialog; it rises by one on each tick message and returns to 0
	 * on what 2.
	 */
	private int elapsedSeconds = 0;
	private PrepaidTypeActivity activity;

	PaymentHandler(PrepaidTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (this.activity.loadingDialog != null) {
				this.activity.loadingDialog.dismiss();
				PrepaidTypeActivity.clearLoadingDialog(this.activity);
			}
			// msg.obj is expected to carry the raw result text from the payer.
			String result = msg.obj.toString();

			String resultString = "memo=";
			try {
				// The start skips "memo=" plus one character and the end stops one character
				// before ";result=". For example, "memo={paid};result=..." yields "paid". If
				// either marker is missing, the bounds are invalid, substring throws, and the
				// catch shows resultString as it stood.
				resultString = result.substring(result.indexOf("memo=") + 1
						+ "memo=".length(), result.indexOf(";result=") - 1);
				// An empty memo is replaced with a generic "payment failed, retry" message.
				if (StringUtils.isEmpty(resultString)) {
					resultString = "支付失败,请重试！";
				}
				AlipayResult payResult = new AlipayResult(result);
				if (payResult.isSuccess()) {
					// 充值成功，显示结果对话框
					PrepaidTypeActivity typeActivity = this.activity;
					// With the literal "OK", isEmpty is false and the equals test is true, so a
					// successful result always reaches the custom dialog branch.
					if (StringUtils.isEmpty("OK")) {
						UiHelper.showConfirmDialog(typeActivity,
								"充值失败，请稍候重试！");
					} else if ("OK".equals("OK")) {
						// The dialog is shown and then wired up: close finishes the activity, and
						// call also switches FrameManager to frame 0 first.
						Dialog dialog = new Dialog(typeActivity, R.style.myDialog);
						dialog.setContentView(R.layout.my_dialog);
						dialog.show();
						((Button) dialog.findViewById(R.id.btn_close))
								.setOnClickListener(new CloseDialogListener(
										typeActivity, dialog));
						((Button) dialog.findViewById(R.id.btn_call))
								.setOnClickListener(new CallDialogListener(
										typeActivity, dialog));
					} else {
						UiHelper.showConfirmDialog(typeActivity, "OK");
					}
				} else {
					// A payment that is not successful shows the extracted memo text.
					AppUtils.showConfirmDialog(this.activity,
							resultString);
				}
			} catch (Exception e) {
				// Any exception while parsing is logged and the user still sees resultString.
				e.printStackTrace();
				AppUtils.showConfirmDialog(this.activity, resultString);
			}
			break;
		case 20:
			String signedOrderInfo = msg.obj.toString();
			// Only a false return from pay() closes the loading dialog here; on true the dialog
			// stays up.
			SecurePayer payer = new SecurePayer();
			if (!payer.pay(msg.obj.toString(), this.activity.handler,
					this.activity)) {
				if (this.activity.loadingDialog != null) {
					this.activity.loadingDialog.dismiss();
					PrepaidTypeActivity.clearLoadingDialog(this.activity);
				}
			}
			break;
		case 21:
			if (this.activity.loadingDialog != null) {
				this.activity.loadingDialog.dismiss();
				PrepaidTypeActivity.clearLoadingDialog(this.activity);
			}
			UiHelper.showConfirmDialog(this.activity,
					msg.obj.toString());
			break;
		// The counter is reset so the next recharge's ticks count from 0.
		case 2:// 记录充值耗时并重置
			String log = "================================>本次充值所耗时间："
					+ this.elapsedSeconds + "s";
			this.elapsedSeconds = 0;
			break;
		default:
			// Post-increment: the first tick shows 0 seconds, the next 1, and so on, while the
			// dialog exists.
			if (this.activity.loadingDialog != null)
				this.activity.loadingDialog.setMessage("正在充值中("
						+ String.valueOf(this.elapsedSeconds++) + "秒)...");
			break;
		}
	}
}
