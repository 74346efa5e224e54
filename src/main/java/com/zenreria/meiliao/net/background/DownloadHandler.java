/*
 * Runs on the main thread because it is built on the main Looper, so DownloadTask's worker thread
 * can post to it while the dialog, install and toast calls stay on the UI thread; what codes other
 * than 0, 1 and 2 are ignored.
 */
package com.zenreria.meiliao.net.background;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.zenreria.meiliao.util.UiHelper;

/**
 * 下载线程在主线程上的消息处理：0 进度（arg1 为百分比），1 下载完成并启动安装，2 下载失败
 */
final class DownloadHandler extends Handler {
	private DownloadTask task;

	DownloadHandler(DownloadTask task) {
		super(Looper.getMainLooper());
		this.task = task;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			task.progressDialog.setProgress(msg.arg1);
			break;
		case 1:
			task.progressDialog.dismiss();
			UiHelper.installApk(task.activity, task.dir);
			break;
		case 2:
			task.progressDialog.dismiss();
			Toast.makeText(task.context, "下载失败，请稍候重试", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
