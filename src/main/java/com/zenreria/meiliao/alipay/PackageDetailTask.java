/*
 * Sets alixService and calls notifyAll inside one block synchronized on the SecurePayer, so a
 * PayRunnable that checks the field under the same lock does not miss the wake-up; disconnecting
 * only clears the field.
 */
package com.zenreria.meiliao.alipay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

/**
 * 支付服务连接：连上后保存IAlixPay并唤醒等待中的支付线程。
 */
final class PackageDetailTask implements ServiceConnection {
	private SecurePayer payer;

	PackageDetailTask(SecurePayer payer) {
		this.payer = payer;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		synchronized (payer) {
			payer.alixService = IAlixPay.Stub.asInterface(service);
			payer.notifyAll();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		payer.alixService = null;
	}
}
