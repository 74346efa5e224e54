/*
 * Dispatches messages by their what code. Code 20 carries a signed order string that is passed to
 * SecurePayer. Code 21 carries an error text shown in a confirm dialog. Code 1 carries a payment
 * result string that is checked for success, code 2 resets the seconds counter, and any other code
 * updates the loading dialog with a seconds count. Closing paths dismiss activity.loadingDialog
 * and set it to null, so a later message does not dismiss it again.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.os.Handler;
import android.os.Message;

import com.zenreria.meiliao.alipay.AlipayResult;
import com.zenreria.meiliao.alipay.AppUtils;
import com.zenreria.meiliao.alipay.SecurePayer;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

/**
 * 支付结果处理。
 */
final class PayResultHandler extends Handler {

	/** 支付宝支付界面 */
	private PrepaidZFBActivity activity;

	/** 秒 */
	private int seconds = 0;
	
	PayResultHandler(PrepaidZFBActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1: {
			if (this.activity.loadingDialog != null) {
				this.activity.loadingDialog.dismiss();
				this.activity.loadingDialog = null;
			}
			String resultInfo = msg.obj.toString();
			String memo = "memo=";

			try {
				// 截取 memo={...} 花括号中的内容
				int preIndex = resultInfo.indexOf("memo=");
				memo = resultInfo.substring(
						preIndex + 1 + "memo=".length(), resultInfo.indexOf(";result=") - 1);
				
				// If the memo text taken between memo= and ;result= is empty, a generic retry
				// message replaces it.
				if(StringUtils.isEmpty(memo)) {
					memo = "支付失败,请重试！";
				}

				if (new AlipayResult(resultInfo).isSuccess()) {
					PrepaidZFBActivity.handlePayResult(this.activity, "OK");
				} else {
					AppUtils.showConfirmDialog(
							this.activity, memo);
				}
			} catch (Exception e) {
				// Any parsing failure still shows a dialog, using memo as it stood when the
				// exception was thrown.
				e.printStackTrace();
				AppUtils.showConfirmDialog(
						this.activity, memo);
			}
			break;
		}
		case 20: {
			String orderInfo = msg.obj.toString();
			SecurePayer securePayer = new SecurePayer();
			boolean isPaySuccess = securePayer.pay(orderInfo,
									this.activity.handler, this.activity);
			// When pay returns false, the loading dialog is closed here; on true it stays open for
			// a later message to close.
			if (!isPaySuccess && this.activity.loadingDialog != null) {
				this.activity.loadingDialog.dismiss();
				this.activity.loadingDialog = null;
			}
			break;
		}
		case 21:
			if (this.activity.loadingDialog != null) {
				this.activity.loadingDialog.dismiss();
				this.activity.loadingDialog = null;
			}

			UiHelper.showConfirmDialog(this.activity, msg.obj.toString());
			break;
		case 2:
			String msgStatus = "================================>本次充值所耗时间："
					+ seconds + "s";
			
			this.seconds = 0;
			
			break;
		// Other codes act as a progress tick: each one shows the current count and then increments
		// it, so successive ticks read 0s, 1s, 2s.
		default:
			if (this.activity.loadingDialog != null) {
				this.activity.loadingDialog.setMessage("正在充值中(" + (seconds++) + "秒)...");
			}
			break;
		}
	}

}
