/*
 * Kills the app's own process with Process.killProcess as soon as its onDone callback runs.
 */
package com.zenreria.meiliao;

import android.os.Process;

import com.zenreria.meiliao.net.background.TaskCallback;

/**
 * 崩溃报告上传结束后结束进程
 */
final class PackageDetailTask implements TaskCallback {
	private CrashReportUploader uploader;

	PackageDetailTask(CrashReportUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public final void onDone() {
		Process.killProcess(Process.myPid());
	}
}
