package com.zenreria.meiliao.ui.contact;

import android.content.Context;
import android.os.AsyncTask;

import com.zenreria.meiliao.util.ContactUtils;

import java.util.List;

final class ContactPhoneQueryTask2 extends AsyncTask {

    public ContactPhoneQueryTask2(ContactsActivity activity, Context cxt,
                                  String source) {
        this.activity = activity;
        context = cxt;
        this.source = source;
    }

    /**
     * Runs off the UI thread. param[0] is kept in phoneNumber for onPostExecute and is also passed
     * as the id to getPhoneNumbersById.
     */
    protected final Object doInBackground(Object params[]) {
        String param[] = (String[]) params;
        phoneNumber = param[0];
        return ContactUtils.getPhoneNumbersById(param[0], context);
    }

    /**
     * Runs on the UI thread. A null or empty result leaves the contact list untouched; only
     * non-empty results reach updateContacts, along with the original source and query string.
     */
    protected final void onPostExecute(Object result) {
        List infos = (List) result;
        if (infos != null && infos.size() > 0) {
            //update contactlist
            activity.updateContacts(context, source, phoneNumber, infos);
        }
    }

    private ContactsActivity activity;
    private Context context;
    private String source;
    private String phoneNumber;
}
