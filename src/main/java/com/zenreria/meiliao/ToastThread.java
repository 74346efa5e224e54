package com.zenreria.meiliao;

import android.os.Looper;
import android.widget.Toast;

final class ToastThread extends Thread {
	private CrashHandler crashHandler;

	ToastThread(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	@Override
	public final void run() {
		Looper.prepare();
		Toast.makeText(CrashHandler.context, "", 2000).show();
		Looper.loop();
	}
}
