/*
 * Listens for the app's contact-update broadcast, empties the shared contact cache and asks
 * ContactsActivity to reload; other actions are only logged.
 */
package com.zenreria.meiliao.ui.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenreria.meiliao.net.background.ListLoadThread;
import com.zenreria.meiliao.util.LogUtils;

final class ContactsUpdateReceiver extends BroadcastReceiver {

    private ContactsActivity activity;

    ContactsUpdateReceiver(ContactsActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        LogUtils.debug((new StringBuilder())
                .append("ContactsActivity_onReceive--------------->")
                .toString());
        if (intent.getAction().equals("android.intent.action.LH_APP_UPDATE_CONTACTScreen"))
        {
            // ContactsFilter searches this same cached list, so between this clear and the reload
            // a search finds none of the entries from before the update.
            if (ListLoadThread.cachedList != null) {
                ListLoadThread.cachedList.clear();
            }
            activity.reloadContacts();
        }
    }
}
