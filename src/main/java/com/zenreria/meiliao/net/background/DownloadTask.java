/*
 * Worker thread that streams the response body into dir/skypp.apk in 8 KB chunks and reaches the
 * UI only through DownloadHandler messages. Any exception, including a non-200 response, ends in
 * message 2. Message 1 is sent only after the file has been closed. In the finally block the
 * stream and connection are released and errors from closing are swallowed.
 */
package com.zenreria.meiliao.net.background;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.zenreria.meiliao.util.LogUtils;

/**
 * 下载新版本安装包到 dir/skypp.apk，进度显示在进度窗体中，完成后启动安装。
 */
public final class DownloadTask extends Thread {
	Context context;
	private String url;
	String dir;
	ProgressDialog progressDialog;
	Activity activity;
	/**
	 * Created during construction and bound to the main Looper, so it works whichever thread
	 * builds the task.
	 */
	private Handler uiHandler = new DownloadHandler(this);

	/**
	 * @param updateSingle 升级标志（1 可选更新，其它为强制更新）
	 * @param activity     显示更新提示的Activity，由它启动安装
	 */
	public DownloadTask(Context context, String url, String dir,
			ProgressDialog progressDialog, int updateSingle, Activity activity) {
		this.context = context;
		this.url = url;
		this.dir = dir;
		this.progressDialog = progressDialog;
		this.activity = activity;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			// This is -1 when the server sends no length, and then no progress messages are
			// posted.
			final int total = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(new File(dir, "skypp.apk"));
			byte[] buffer = new byte[8192];
			int len;
			int done = 0;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				done += len;
				if (total > 0) {
					// 100L makes the product a long: done=30,000,000 times 100 would overflow an
					// int, and with total 60,000,000 this gives 50.
					uiHandler.obtainMessage(0, (int) (done * 100L / total), 0).sendToTarget();
				}
			}
			out.close();
			out = null;
			uiHandler.sendEmptyMessage(1);
		} catch (Exception e) {
			LogUtils.logError(getClass(), e);
			uiHandler.sendEmptyMessage(2);
		} finally {
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
			if (conn != null)
				conn.disconnect();
		}
	}
}
