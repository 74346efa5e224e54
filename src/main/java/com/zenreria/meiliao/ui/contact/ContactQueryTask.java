/*
 * Loads the contact list in the background, filling the shared static cache on first use, and has
 * the activity turn it into list rows and an index map. Before the load it sends message 1 to the
 * activity's loading handler, which shows progress. Afterwards it sends message 0, which hides
 * progress. It then installs a new ContactsAdapter and starts ContactPhotoLoadTask to fetch
 * avatars.
 */
package com.zenreria.meiliao.ui.contact;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.view.View;

import com.zenreria.meiliao.net.background.ContactLoader;
import com.zenreria.meiliao.net.background.ListLoadThread;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 联系人异步加载
 * 
 */
final class ContactQueryTask extends AsyncTask {

	/**
	 * @param activity 联系人列表页
	 * @param context 上下文
	 */
	public ContactQueryTask(final ContactsActivity activity, final Context context) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * 异步加载列表数据
	 */
	@Override
	protected Object doInBackground(final Object[] params) {
		// The cache is static, so the device contacts are read only while it is empty; later runs
		// reuse the earlier result.
		if (ListLoadThread.cachedList.size() <= 0) {
			//开始加载联系人
			ListLoadThread.cachedList.addAll(ContactLoader.loadContacts(context));
		}
		// The activity is expected to return a two-element array: the entry list and the index map
		// consumed in onPostExecute.
		return activity.loadContacts(ListLoadThread.cachedList);
	}

	@Override
	protected void onPostExecute(final Object result) {
		final Object[] objects = (Object[]) result;
		super.onPostExecute(objects);
		final Message msg = new Message();
		// LoadingStateHandler hides the progress view for 0.
		msg.what = 0; //通知加载完成
		activity.loadingHandler.sendMessage(msg);
		// Any other shape of result leaves the old list in place, with progress already hidden.
		if (objects != null && objects.length == 2) { //载入列表，异步获取联系人头像
			// The instanceof checks turn a wrong element type into null instead of a
			// ClassCastException.
			final ArrayList<ContactEntry> contactList = (objects[0] instanceof ArrayList) ? (ArrayList<ContactEntry>) objects[0] : null;
			final HashMap<Integer, Integer> contactIndexList = (objects[1] instanceof HashMap) ? (HashMap<Integer, Integer>) objects[1]
					: null;
			if (contactList != null && contactIndexList != null) {
				activity.contactsAdapter = null;
				activity.contactsList.setVisibility(View.VISIBLE);

				// A fresh adapter replaces the old one rather than updating it.
				activity.contactsAdapter = new ContactsAdapter(activity, context, contactList, contactIndexList);
				activity.contactsList.setAdapter(activity.contactsAdapter);
				// Must run after contactsAdapter is assigned, since the photo task reads entries
				// through that field.
				final ContactPhotoLoadTask photoLoadTask = new ContactPhotoLoadTask(activity);
				photoLoadTask.execute((Object[]) null);
				activity.updateSearchHint();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		final Message msg = new Message();
		// LoadingStateHandler shows the progress view for 1.
		msg.what = 1; //通知开始加载
		activity.loadingHandler.sendMessage(msg);
		try {
			Thread.sleep(500L);
		} catch (final InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 联系人列表页
	 */
	private ContactsActivity activity;
}
