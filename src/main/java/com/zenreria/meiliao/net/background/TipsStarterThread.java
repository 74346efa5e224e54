/*
 * Thread whose run starts a ListLoadThread built from the stored context and then returns without
 * waiting for it, so the loading goes on in that second thread.
 */
package com.zenreria.meiliao.net.background;

import android.content.Context;
import android.os.Handler;

/**
 * 加载数据线程
 */
public final class TipsStarterThread extends Thread {
	private Context context;
	private Handler handler;

	/**
	 * 创建一个加载数据线程
	 * 
	 * @param context
	 *          上下文
	 * @param handler
	 *          消息句柄
	 */
	public TipsStarterThread(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public final void run() {
		ListLoadThread loader = new ListLoadThread(this.context);
		loader.start();
	}
}
