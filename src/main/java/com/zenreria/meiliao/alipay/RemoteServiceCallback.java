/*
 * Binder callback that the payment service calls into: startActivity opens the named component
 * from SecurePayer's activity as an ACTION_MAIN intent, payEnd does nothing, and
 * isHideLoadingScreen answers false.
 */
package com.zenreria.meiliao.alipay;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.app.IRemoteServiceCallback;

/**
 * 支付服务的回调：支付服务要显示它自己的界面时，由调用者的activity启动。
 */
final class RemoteServiceCallback extends IRemoteServiceCallback.Stub {
	private SecurePayer payer;

	RemoteServiceCallback(SecurePayer payer) {
		this.payer = payer;
	}

	@Override
	public final void startActivity(String packageName, String className, int callingPid, Bundle bundle) {
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		if (bundle == null) {
			bundle = new Bundle();
		}
		// A null bundle is replaced first, so the caller's pid can still be added as the
		// CallingPid extra.
		bundle.putInt("CallingPid", callingPid);
		intent.putExtras(bundle);
		intent.setClassName(packageName, className);
		payer.activity.startActivity(intent);
	}

	@Override
	public final void payEnd(boolean isPayOk, String resultStatus) {
		// 支付结果由Pay的返回值交给PayRunnable
	}

	@Override
	public final boolean isHideLoadingScreen() {
		return false;
	}
}
