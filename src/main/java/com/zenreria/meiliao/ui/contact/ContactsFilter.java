/*
 * Searches the shared ListLoadThread.cachedList for contacts matching the typed text and shows the
 * matches in the contact list. Filter runs performFiltering on a worker thread; it checks each
 * cached entry field by field, marks the shared entry objects themselves through sourceTag and
 * thumbHeight, and orders the matches. publishResults then runs on the UI thread, passes the
 * matches to the adapter with setContacts and shows or hides the list. Because entries are changed
 * in place, any other reader of the cache sees the values from the last search.
 */
package com.zenreria.meiliao.ui.contact;

import android.view.View;
import android.widget.Filter;

import com.zenreria.meiliao.net.background.ListLoadThread;
import com.zenreria.meiliao.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

final class ContactsFilter extends Filter {
    public ContactsFilter(ContactsAdapter adapter) {
        this.adapter = adapter;
    }

    protected final android.widget.Filter.FilterResults performFiltering(
            CharSequence constraint) {
        // Input is lowercased, and every field is lowercased before it is compared, so "Al"
        // (becoming "al") matches "Alice".
        String input = constraint.toString().toLowerCase();
        FilterResults filterResults = new FilterResults();
        ArrayList matches = new ArrayList();
        // Fields are tried in a fixed order: accountName, lastName, email, displayName, tagMap
        // keys, then extraData keys. The first hit adds the entry and moves on to the next one,
        // and the contains check stops an entry equal to one already added from being added again.
        for (Iterator it = ListLoadThread.cachedList.iterator(); it
                .hasNext();) {
            ContactEntry entry = (ContactEntry) it.next();
            boolean found = false;
            // Every scanned entry gets the current input in sourceTag, whether or not it matches,
            // and its default thumbHeight back, so an earlier search does not change this order.
            entry.sourceTag = input;
            entry.thumbHeight = 8;
            if ((entry.accountName.toLowerCase().equals(input) || entry.accountName
                    .toLowerCase().contains(input))
                    && !matches.contains(entry)) {
                matches.add(entry);
                continue;
            }
            if (entry.lastName.toLowerCase().contains(input)
                    && !matches.contains(entry)) {
                matches.add(entry);
                continue;
            }
            if (entry.email.toLowerCase().contains(input)
                    && !matches.contains(entry)) {
                matches.add(entry);
                continue;
            }
            if (entry.displayName.toLowerCase().contains(input)
                    && !matches.contains(entry)) {
                // Only a displayName match sets thumbHeight to 3, which makes the entry sort before
                // the other matches, whose thumbHeight is reset to 8 above.
                entry.thumbHeight = 3;
                matches.add(entry);
                continue;
            }

            // tagMap keys are compared case-insensitively. found lets the outer loop skip the
            // extraData check once a key has matched.
            for (Iterator iter = entry.tagMap.keySet().iterator(); iter
                    .hasNext();) {
                String tagKey = (String) iter.next();
                if (!StringUtils.isEmpty(tagKey)) {
                    if (tagKey.toLowerCase().contains(input)
                            && !matches.contains(entry)) {
                        found = true;
                        matches.add(entry);
                        break;
                    }
                }
            }

            if (found)
                continue;

            // An extraData key counts only through its second dash-separated part. "x-Mobile"
            // splits into "x" and "Mobile", so input "mob" matches the lowercased "mobile". A key
            // with no dash, or one such as "x-" whose trailing empty part split drops, yields one
            // part and is skipped.
            for (Iterator extraKeys = entry.extraData.keySet()
                    .iterator(); extraKeys.hasNext();) {
                String extraKey = (String) extraKeys.next();
                if (!StringUtils
                        .isEmpty(extraKey)) {
                    String parts[] = extraKey.split("-");
                    if (parts != null && parts.length > 1) {
                        String extraLabel = parts[1];
                        if (!StringUtils
                                .isEmpty(extraLabel)
                                && extraLabel.toLowerCase()
                                .contains(input)
                                && !matches
                                .contains(entry)) {
                            matches.add(entry);
                            break;
                        }
                    }
                }

            }
        }
        // The swap happens only when one height is strictly greater, so entries with equal
        // thumbHeight keep their cache order; heights 8, 3, 8 end as 3, 8, 8 with the two 8s still
        // in their first order.
        for (int i = 0; i < matches.size();i++) {
            //sort ascending by thumbHeight
            for (int j = 0; j < matches.size() - i - 1; j++) {
                if(  ((ContactEntry) matches.get(j)).thumbHeight >
                        ((ContactEntry) matches.get(j + 1)).thumbHeight){
                    ContactEntry swapped = (ContactEntry) matches.get(j + 1);
                    matches.set(j+1,matches.get(j));
                    matches.set(j,swapped);
                }
            }
        }
        filterResults.count = matches.size();
        filterResults.values = matches;
        return filterResults;
    }

    protected final void publishResults(CharSequence constraint,
                                        android.widget.Filter.FilterResults results) {
        // With no match the list view is hidden and the adapter still takes the empty list, so its
        // count drops to 0 rather than keeping the previous results.
        ArrayList matches = (ArrayList) results.values;
        if (matches != null && matches.size() > 0) {

            //input text has match  result
            adapter.activity.contactsList.setVisibility(View.VISIBLE);
            adapter.setContacts(matches);
            if (adapter.activity.contactsAdapter != null)
                adapter.activity.contactsAdapter.notifyDataSetChanged();

            adapter.activity.contactsList.invalidate();
        } else {
            adapter.activity.contactsList.setVisibility(View.GONE);
            adapter.setContacts(matches);
            if (adapter.activity.contactsAdapter != null)
                adapter.notifyDataSetInvalidated();
        }
    }

    private ContactsAdapter adapter;
}
