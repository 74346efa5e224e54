/*
 * Asks the PackageManager for the package info of PACKAGE_NAME: a result means installed, and
 * NameNotFoundException means not installed.
 */
package com.zenreria.meiliao.alipay;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查支付宝安全支付服务是否已安装。
 */
public final class AlipayInstalledChecker {
	static final String PACKAGE_NAME = "com.alipay.android.app";

	private Context context;

	public AlipayInstalledChecker(Context context) {
		this.context = context;
	}

	public boolean isInstalled() {
		try {
			context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
