package com.zenreria.meiliao.ui.contact;

import android.content.Context;
import android.os.AsyncTask;

import com.zenreria.meiliao.util.ContactUtils;

import java.util.List;

final class ContactPhoneQueryTask2 extends AsyncTask {

    public ContactPhoneQueryTask2(ContactsActivity activity, Context context,
                                  String contactName) {
        this.activity = activity;
        this.context = context;
        this.contactName = contactName;
    }

    /**
     * Runs off the UI thread. ids[0] is kept in contactKey for onPostExecute and is also passed
     * as the id to getPhoneNumbersById.
     */
    protected final Object doInBackground(Object params[]) {
        String ids[] = (String[]) params;
        contactKey = ids[0];
        return ContactUtils.getPhoneNumbersById(ids[0], context);
    }

    /**
     * Runs on the UI thread. A null or empty result leaves the contact list untouched; only
     * non-empty results reach pickPendingNumber, along with the contact's name and key.
     */
    protected final void onPostExecute(Object result) {
        List numbers = (List) result;
        if (numbers != null && numbers.size() > 0) {
            //store or choose the number to send
            activity.pickPendingNumber(context, contactName, contactKey, numbers);
        }
    }

    private ContactsActivity activity;
    private Context context;
    private String contactName;
    private String contactKey;
}
