/*
 * Handles the choice in the number-picking dialog. It saves a pending message built from the
 * chosen number under the config key held in ContactsActivity.pendingSend. It then notifies the
 * home service, clears that key and opens the home screen. The entries list must match the
 * dialog's items by index.
 */
package com.zenreria.meiliao.ui.contact;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenreria.meiliao.database.ConfigDao;

import java.util.List;

/**
 * 选择号码后保存待发送信息并返回桌面
 * 
 */
final class InviteConfirmListener implements DialogInterface.OnClickListener {

	InviteConfirmListener(ContactsActivity activity,List entries,String prefix,String suffix) {
        this.activity = activity;
		this.entries = entries;
		this.prefix = prefix;
		this.suffix = suffix;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {

		// which is the index of the tapped item, so entries must be in the same order as the
		// dialog's items.
		final ContactEntry entry = (ContactEntry) entries.get(which);
		if (entry != null) {
			final ConfigDao configDao = new ConfigDao(activity.context);
			// For example, prefix "p", number "123" and suffix "s" give "p&123&s".
			final String value = prefix + "&" + entry.displayName + "&" + suffix;
			// The static key must be used before the line below clears it, or the value would be
			// saved under null.
			configDao.setConfig(ContactsActivity.pendingSend, value);
            activity.notifyHomeService();
			ContactsActivity.pendingSend = null;
			// NEW_TASK is required because the start goes through a Context rather than an
			// Activity's own task.
			final Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startMain.addCategory(Intent.CATEGORY_HOME);
			activity.context.startActivity(startMain);
		}
	}

	private ContactsActivity activity;
	private List entries;
	private String prefix;
	private String suffix;

}
