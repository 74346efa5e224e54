/*
 * Positive button listener of the update dialog built by UpdateVersionReceiver. It dismisses that
 * dialog and creates a horizontal ProgressDialog. It chooses a download directory, then starts a
 * DownloadTask. Both the progress dialog and the task are stored in the receiver's fields.
 */
package com.zenreria.meiliao.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import com.zenreria.meiliao.net.background.DownloadTask;

/**
 * 更新确认
 */
final class UpdateConfirmListener implements DialogInterface.OnClickListener {
	/**
	 * 上级实例
	 */
	private UpdateVersionReceiver receiver;
	/**
	 * 连接上下文
	 */
	private Context context;
	/**
	 * 更新地址
	 */
	private String url;
	
	/**
	 * 构造函数实例
	 * @param receiver
	 * @param context
	 * @param url
	 */
	UpdateConfirmListener(UpdateVersionReceiver receiver, Context context, String url) {
		this.receiver = receiver;
		this.context = context;
		this.url = url;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		receiver.progressDialog = new ProgressDialog(context);
		receiver.progressDialog.setTitle("正在下载");
		receiver.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		
		// The external storage root is used only when its state equals MEDIA_MOUNTED; any other
		// state, such as read-only or removed, falls back to context.getCacheDir().
		String directory = "";
		String sdCardDirectory = Environment.getExternalStorageState();
		if (sdCardDirectory.equals(Environment.MEDIA_MOUNTED)) {
			directory = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			directory = context.getCacheDir().getAbsolutePath();
		}
		
		// The progress dialog is shown before the task starts; the task receives it together with
		// the receiver's updateSingle and activity.
		receiver.progressDialog.show();
		receiver.downloadTask = new DownloadTask(context, url, directory,
				receiver.progressDialog, receiver.updateSingle, receiver.activity);
		receiver.downloadTask.start();
	}
}
