/*
 * Fills in avatar bytes for every entry in the contacts list adapter on a background thread. When
 * done, it refreshes the list once if at least one photo was found. It relies on
 * activity.contactsAdapter being set before execute is called.
 */
package com.zenreria.meiliao.ui.contact;

import android.os.AsyncTask;

import com.zenreria.meiliao.util.ContactUtils;
import com.zenreria.meiliao.util.LogUtils;

/**
 * 联系人列表中头像异步加载任务
 * 
 */
final class ContactPhotoLoadTask extends AsyncTask {

	/**
	 * @param activity 联系人页面
	 */
	ContactPhotoLoadTask(final ContactsActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * @return 加载头像数
	 */
	private Integer loadPhotos() {
		int loaded = 0;
		// The adapter can still be null if the list has not been built, which yields 0.
		if (activity.contactsAdapter != null) {
			final int count = activity.contactsAdapter.getCount();
			// The try wraps the whole loop, so one failing lookup stops the remaining ones, but
			// photos already loaded stay and are counted.
			try {
				ContactEntry entry;
				for (int i = 0; i < count; i++) {
					entry = activity.contactsAdapter.getItem(i);
					if (entry != null) {
						final byte[] photoBytes = ContactUtils.getPhotoBytes(entry.contactKey, activity.context.getContentResolver());
						if (photoBytes != null) {
							// The adapter's own items are changed in place, so the next redraw
							// shows the photo without any copy.
							entry.photoBytes = photoBytes;
							loaded++;
						}
					}
				}
			} catch (final Exception e) {
				LogUtils.logError(getClass(), e);
			}
		}
		return loaded;
	}

	/**
	 * 异步加载头像
	 */
	@Override
	protected Object doInBackground(final Object[] params) {
		
		return loadPhotos();
	}

	@Override
	protected void onPostExecute(final Object result) {
		final Integer photos = (Integer) result;
		super.onPostExecute(photos);
		// A result of 0 skips the redraw.
		if (photos.intValue() > 0) {
			activity.contactsAdapter.notifyDataSetChanged();
		}
	}

	private ContactsActivity activity;
}
