package com.zenreria.meiliao.ui.contact;

import android.view.View;
import android.widget.Filter;

import com.zenreria.meiliao.net.background.ListLoadThread;
import com.zenreria.meiliao.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Filters ListLoadThread.cachedList by the typed text, checking several fields in turn. Each entry
 * is added at most once.
 */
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
        ArrayList listContacter = new ArrayList();
        for (Iterator it = ListLoadThread.cachedList.iterator(); it
                .hasNext();) {
            ContactEntry entry = (ContactEntry) it.next();
            boolean isFind = false;
            // Every scanned entry gets the current input in sourceTag, whether or not it matches,
            // and its default thumbHeight back, so an earlier search does not change this order.
            entry.sourceTag = input;
            entry.thumbHeight = 8;
            // Checks run in a fixed order, and the first hit adds the entry. The continue skips
            // all later checks.
            if ((entry.accountName.toLowerCase().equals(input) || entry.accountName
                    .toLowerCase().contains(input))
                    && !listContacter.contains(entry)) {
                listContacter.add(entry);
                continue;
            }
            if (entry.lastName.toLowerCase().contains(input)
                    && !listContacter.contains(entry)) {
                listContacter.add(entry);
                continue;
            }
            if (entry.email.toLowerCase().contains(input)
                    && !listContacter.contains(entry)) {
                listContacter.add(entry);
                continue;
            }
            if (entry.displayName.toLowerCase().contains(input)
                    && !listContacter.contains(entry)) {
                // Only a displayName match sets thumbHeight to 3, which makes the entry sort before
                // the other matches, whose thumbHeight is reset to 8 above.
                entry.thumbHeight = 3;
                listContacter.add(entry);
                continue;
            }

            // tagMap keys are compared case-insensitively. isFind lets the outer loop skip the
            // extraData check once a key has matched.
            for (Iterator iter = entry.tagMap.keySet().iterator(); iter
                    .hasNext();) {
                String tel = (String) iter.next();
                if (!StringUtils.isEmpty(tel)) {
                    if (tel.toLowerCase().contains(input)
                            && !listContacter.contains(entry)) {
                        isFind = true;
                        listContacter.add(entry);
                        break;
                    }
                }
            }

            if (isFind)
                continue;

            for (Iterator it2 = entry.extraData.keySet()
                    .iterator(); it2.hasNext();) {
                String extraDateType = (String) it2.next();
                if (!StringUtils
                        .isEmpty(extraDateType)) {
                    // Only the text after the first "-" is compared; for "x-Home-2", "Home" is
                    // tested as "home". Keys without a dash are skipped.
                    String val[] = extraDateType.split("-");
                    if (val != null && val.length > 1) {
                        String extraDateVal = val[1];
                        if (!StringUtils
                                .isEmpty(extraDateVal)
                                && extraDateVal.toLowerCase()
                                .contains(input)
                                && !listContacter
                                .contains(entry)) {
                            listContacter.add(entry);
                            break;
                        }
                    }
                }

            }
        }
        // Bubble sort ascending by thumbHeight. The strict > keeps entries with equal values in
        // their match order.
        for (int i = 0; i < listContacter.size();i++) {
            //sort ascending by thumbHeight
            for (int j = 0; j < listContacter.size() - i - 1; j++) {
                if(  ((ContactEntry) listContacter.get(j)).thumbHeight >
                        ((ContactEntry) listContacter.get(j + 1)).thumbHeight){
                    ContactEntry tmpContact = (ContactEntry) listContacter.get(j + 1);
                    listContacter.set(j+1,listContacter.get(j));
                    listContacter.set(j,tmpContact);
                }
            }
        }
        filterResults.count = listContacter.size();
        filterResults.values = listContacter;
        return filterResults;
    }

    protected final void publishResults(CharSequence constraint,
                                        android.widget.Filter.FilterResults results) {
        ArrayList listContacter = (ArrayList) results.values;
        // With matches, the list is shown and given to the adapter. With none, the list is hidden
        // and the adapter count drops to 0.
        if (listContacter != null && listContacter.size() > 0) {

            //input text has match  result
            adapter.activity.contactsList.setVisibility(View.VISIBLE);
            adapter.setContacts(listContacter);
            if (adapter.activity.contactsAdapter != null)
                adapter.activity.contactsAdapter.notifyDataSetChanged();

            adapter.activity.contactsList.invalidate();
        } else {
            adapter.activity.contactsList.setVisibility(View.GONE);
            adapter.setContacts(listContacter);
            if (adapter.activity.contactsAdapter != null)
                adapter.notifyDataSetInvalidated();
        }
    }

    private ContactsAdapter adapter;
}
