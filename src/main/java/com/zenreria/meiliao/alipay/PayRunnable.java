/*
 * Shares the SecurePayer monitor with the alipay PackageDetailTask, whose notifyAll ends the wait.
 * The payer's remoteCallback is registered only around the Pay call, and busy is cleared after
 * either success or an exception.
 */
package com.zenreria.meiliao.alipay;

import android.os.Handler;
import android.os.Message;

import com.zenreria.meiliao.util.LogUtils;

/**
 * 支付线程：等待支付服务连接，调用Pay，解绑服务，并把结果串以what=1发给回调handler。
 */
final class PayRunnable implements Runnable {
	private SecurePayer payer;
	private String orderInfo;
	private Handler callback;

	PayRunnable(SecurePayer payer, String orderInfo, Handler callback) {
		this.payer = payer;
		this.orderInfo = orderInfo;
		this.callback = callback;
	}

	@Override
	public final void run() {
		String result;
		try {
			// 等待PackageDetailTask连上支付服务
			synchronized (payer) {
				if (payer.alixService == null) {
					payer.wait();
				}
			}
			payer.alixService.registerCallback(payer.remoteCallback);
			result = payer.alixService.Pay(orderInfo);
			payer.alixService.unregisterCallback(payer.remoteCallback);
		} catch (Exception e) {
			LogUtils.logException(getClass(), e);
			// Any exception while waiting or paying, including InterruptedException, becomes the
			// result text, and the cleanup and the what=1 message below still run.
			result = e.toString();
		}
		payer.busy = false;
		// 下次支付重新绑定服务
		payer.alixService = null;
		payer.activity.unbindService(payer.serviceConnection);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		callback.sendMessage(msg);
	}
}
