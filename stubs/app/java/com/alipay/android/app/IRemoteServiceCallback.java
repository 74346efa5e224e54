/*
 * Stand-in for the payment app's published interface com.alipay.android.app.IRemoteServiceCallback
 * (the AIDL callback the payment app calls back into while it pays). Only the methods the payment
 * app calls and this app implements are declared. It has no transaction code: asInterface answers
 * only with a binder of this process that implements the interface (a local Stub), and null for any
 * other binder.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteServiceCallback extends IInterface {

	void startActivity(String packageName, String className, int callingPid, Bundle bundle)
			throws RemoteException;

	void payEnd(boolean isPayOk, String resultStatus) throws RemoteException;

	boolean isHideLoadingScreen() throws RemoteException;

	public static abstract class Stub extends Binder implements IRemoteServiceCallback {
		private static final String DESCRIPTOR = "com.alipay.android.app.IRemoteServiceCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IRemoteServiceCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IRemoteServiceCallback) {
				return (IRemoteServiceCallback) iin;
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
