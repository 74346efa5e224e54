/*
 * Reacts to each change in the contact search box. Non-empty text hides the letter bar and filters
 * the list through the adapter's filter, while empty text brings back the letter bar and the full
 * list via refreshList.
 */
package com.zenreria.meiliao.ui.contact;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zenreria.meiliao.net.background.ListLoadThread;

final class SearchTextWatcher implements TextWatcher {

    SearchTextWatcher(ContactsActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start,
                                        int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
        // The letter bar is hidden only when the text is non-empty and the cache is not null.
        if (!(s.length() == 0 && ListLoadThread.cachedList != null)) {
            if (ListLoadThread.cachedList != null)
                if (activity.letterBar != null)
                    //hide letter bar
                    activity.letterBar.setVisibility(View.GONE);
        }
        if (s.length() != 0) {
            // The hint is cleared here and not set back when the text becomes empty again.
            activity.searchEdit.setHint("");
            activity.clearLayout.setVisibility(View.VISIBLE);
            String filterStr = s.toString();
            if (activity.contactsAdapter != null)
                activity.contactsAdapter.getFilter().filter(filterStr);
        } else {
            activity.clearLayout.setVisibility(View.GONE);
            if (activity.letterBar != null)
                activity.letterBar.setVisibility(View.VISIBLE);
            activity.refreshList();
        }
    }

    private ContactsActivity activity;
}
