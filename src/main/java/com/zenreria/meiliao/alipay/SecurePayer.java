/*
 * Starts a payment. pay rejects the call while busy, stores the caller's activity, binds the
 * payment service when no IAlixPay is held yet, and hands the order to a PayRunnable thread. The
 * service connection and the remote callback are both given this instance, and the package-private
 * fields are the state they share.
 */
package com.zenreria.meiliao.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

/**
 * <p>
 * SecurePayer类将支付宝支付接口的相关业务封装,同时提供相应的回调接口通知支付相关状态。
 * </p>
 *
 * 支付的流程中需要通过IAlixPay连接支付宝支付服务，并通过IAlixPay对象完成支付。
 */
public final class SecurePayer {
	private static String TAG = "MobileSecurePayer";
	Integer retryCount = 0;
	IAlixPay alixService = null;

	boolean busy = false;
	Activity activity = null;

	/**
	 * 支付服务连接对象。
	 */
	ServiceConnection serviceConnection = new PackageDetailTask(this);

	IRemoteServiceCallback remoteCallback = new RemoteServiceCallback(this);

	/**
	 * 
	 * 将支付宝账户直接支付接口封装,与外界交互只需一个pay函数即可完成支付。
	 * 
	 * @param orderInfo
	 *            订单信息。
	 * @param callback
	 *            回调handler
	 * @param activity
	 *            调用者的activity
	 * @return true表示已开始支付，false表示已有支付在进行中。这个返回值仅仅代表调用状态，不代表支付结果。
	 */
	public final boolean pay(String orderInfo, Handler callback, Activity activity) {

		// Only the first call proceeds while busy stays true, and every later call returns false
		// at once.
		if (busy)
			return false;

		// 忙标记
		busy = true;

		this.activity = activity;

		// 如果支付服务没有连接，则连接服务
		if (alixService == null) {

			final Intent service = new Intent(IAlixPay.class.getName()).setPackage(AlipayInstalledChecker.PACKAGE_NAME);
			this.activity.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);

		}

		// 起支付线程执行支付
		Thread payThread = new Thread(new PayRunnable(this, orderInfo, callback));
		// Returns true right after starting the thread, without waiting for the binding or the
		// payment to finish.
		payThread.start();

		return true;
	}
}
