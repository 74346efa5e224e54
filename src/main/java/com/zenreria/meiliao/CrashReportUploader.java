package com.zenreria.meiliao;

import com.zenreria.meiliao.util.UiHelper;

final class CrashReportUploader extends Thread {
	private CrashHandler crashHandler;

	CrashReportUploader(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	@Override
	public final void run() {
		UiHelper.startDebugLogUpload(crashHandler.writer.toString(), CrashHandler.context, new PackageDetailTask(this));
	}
}
