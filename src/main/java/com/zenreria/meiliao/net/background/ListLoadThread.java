package com.zenreria.meiliao.net.background;

import android.content.Context;

import java.util.ArrayList;

/**
 * 加载手机联系人到共享缓存
 */
public final class ListLoadThread extends Thread {
	/**
	 * 联系人缓存(ContactEntry), 通讯录、搜索和拨号盘共用
	 */
	public static ArrayList cachedList = new ArrayList();

	private Context context;

	public ListLoadThread(Context context) {
		this.context = context;
	}

	/**
	 * Fills the cache only while it is empty, as ContactQueryTask does.
	 */
	@Override
	public final void run() {
		if (cachedList.size() <= 0) {
			cachedList.addAll(ContactLoader.loadContacts(context));
		}
	}
}
