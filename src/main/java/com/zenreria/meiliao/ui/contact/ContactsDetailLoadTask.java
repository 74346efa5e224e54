/*
 * Loads a contact's phone numbers off the UI thread and hands them to
 * ContactsDetailActivity.showCallList on the UI thread, storing the raw result in the activity's
 * callInfos on the way.
 */
package com.zenreria.meiliao.ui.contact;

import android.content.Context;
import android.os.AsyncTask;

import com.zenreria.meiliao.util.ContactUtils;

import java.util.ArrayList;
import java.util.List;

final class ContactsDetailLoadTask extends AsyncTask {

    public ContactsDetailLoadTask(ContactsDetailActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    protected final Object doInBackground(Object args[]) {
        String params[] = (String[]) args;

        activity.callInfos = ContactUtils.getPhoneNumbersById(params[0], context);

        return activity.callInfos;
    }

    protected final void onPostExecute(Object result) {

        List callInfos = (List) result;
        // When nothing was found and the activity's key is this fixed one, a single entry built
        // from the same key replaces the empty result; activity.callInfos still holds the original
        // null or empty list.
        if( (callInfos == null || callInfos.size()==0) &&
                (activity.contactKey!=null && activity.contactKey.equals("075500000000"))){
            // fallback entry for the recommended contact
            callInfos = new ArrayList(1);
            callInfos.add(new ContactEntry("075500000000",4, 3));
        }

        ContactsDetailActivity.showCallList(activity, callInfos);
    }

    private ContactsDetailActivity activity;
    private Context context;
}
