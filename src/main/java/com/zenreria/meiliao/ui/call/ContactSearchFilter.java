package com.zenreria.meiliao.ui.call;

import android.view.View;
import android.widget.Filter;

import com.zenreria.meiliao.net.background.ListLoadThread;
import com.zenreria.meiliao.ui.contact.ContactEntry;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Filters the shared contact cache by the typed text and gives each match a rank in thumbHeight (0
 * to 5) that decides its list order and how the adapter highlights it.
 */
final class ContactSearchFilter extends Filter {
	private ContactSearchAdapter adapter;

	ContactSearchFilter(ContactSearchAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected final FilterResults performFiltering(CharSequence charsequence) {
		// The constraint text must not be null; toString() is called on it directly.
		String s = charsequence.toString();
		android.widget.Filter.FilterResults filterresults = new android.widget.Filter.FilterResults();
		ArrayList arraylist = new ArrayList();
		boolean flag = false;
		for (Iterator iterator = ListLoadThread.cachedList.iterator(); iterator
				.hasNext();) {
			ContactEntry contactentry = (ContactEntry) iterator.next();
			// Each cached entry is changed in place, so these fields hold the values from the most
			// recent filtering run.
			contactentry.sourceTag = s;
			contactentry.thumbHeight = 0;
			// The match tests run in a fixed order. An entry is added at most once, by the first
			// test that matches it.
			if (contactentry.accountName.equals(s)
					|| contactentry.accountName.contains(s)) {
				if (!arraylist.contains(contactentry)) {
					arraylist.add(contactentry);
				}
				continue;
			}
			if (contactentry.lastName.contains(s)
					&& !arraylist.contains(contactentry)) {
				arraylist.add(contactentry);
				continue;
			}
			if (contactentry.email.contains(s)
					&& !arraylist.contains(contactentry)) {
				arraylist.add(contactentry);
				continue;
			}
			if (contactentry.pinyin.equals(s)
					&& !arraylist.contains(contactentry)) {
				contactentry.thumbHeight = 0;
				arraylist.add(contactentry);
				continue;
			}
			if (contactentry.pinyin.contains(s)
					&& !arraylist.contains(contactentry)) {
				contactentry.thumbHeight = 1;
				arraylist.add(contactentry);
				continue;
			}
			if (contactentry.nickname.contains(s)
					&& !arraylist.contains(contactentry)) {
				// A nickname match counts only if the pinyin also contains the first character of
				// the typed text. thumbWidth records where the text starts in the nickname, e.g.
				// "an" in "Xan" gives 1.
				char achar[] = contactentry.pinyin.toCharArray();
				int i = achar.length;
				for (int j = 0; j < i; j++) {
					char c = achar[j];
					if (c == s.toCharArray()[0]
							&& !arraylist.contains(contactentry)) {
						contactentry.thumbHeight = 2;
						contactentry.thumbWidth = contactentry.nickname
								.indexOf(s);
						arraylist.add(contactentry);
						flag = true;
					}
				}

				continue;
			}
			if (contactentry.displayName.contains(s)
					&& !arraylist.contains(contactentry)) {
				contactentry.thumbHeight = 3;
				arraylist.add(contactentry);
				continue;
			}
			boolean flag1 = false;
			// Only the first tag whose value contains the text is used. Its key goes to lookupKey
			// and its value to region.
			Iterator iterator2 = contactentry.tagMap.keySet().iterator();
			do {
				if (!iterator2.hasNext()) {
					break;
				}
				String s2 = (String) iterator2.next();
				String s3 = (String) contactentry.tagMap.get(s2);
				if (s3.contains(s) && !arraylist.contains(contactentry)) {
					contactentry.thumbHeight = 4;
					contactentry.lookupKey = s2;
					contactentry.region = s3;
					arraylist.add(contactentry);
					flag1 = true;
					break;
				}
			} while (true);
			if (flag1) {
				continue;
			}
			// Keys must contain '-'. "a-b-c" gives remark "a" and lookupKey "b".
			Iterator iterator1 = contactentry.extraData.keySet().iterator();
			do {
				if (!iterator1.hasNext()) {
					break;
				}
				String s1 = (String) iterator1.next();
				String s4 = (String) contactentry.extraData.get(s1);
				if (s4.contains(s) && !arraylist.contains(contactentry)) {
					String as[] = s1.split("-");
					contactentry.thumbHeight = 5;
					contactentry.remark = as[0];
					contactentry.lookupKey = as[1];
					contactentry.region = s4;
					arraylist.add(contactentry);
					break;
				}
			} while (true);
		}

		// order the matches by match kind
		for (int k = 0; k < arraylist.size(); k++) {
			// This is a stable bubble sort by rank, so ties keep cache order. Ranks [3, 0, 2]
			// become [0, 2, 3].
			for (int i1 = 0; i1 < -k + (arraylist.size() - 1); i1++) {
				if (((ContactEntry) arraylist.get(i1)).thumbHeight <= ((ContactEntry) arraylist
						.get(i1 + 1)).thumbHeight) {
					continue;
				}
				ContactEntry contactentry1 = (ContactEntry) arraylist
						.get(i1 + 1);
				arraylist.set(i1 + 1, arraylist.get(i1));
				arraylist.set(i1, contactentry1);
			}

		}

		// nickname matches are further ordered by match position
		if (flag) {
			// Only neighbouring rank-2 pairs are swapped, so each run of rank-2 entries ends up
			// sorted by match position.
			for (int l = 0; l < arraylist.size(); l++) {
				for (int j1 = 0; j1 < -l + (arraylist.size() - 1); j1++) {
					if (((ContactEntry) arraylist.get(j1)).thumbHeight != 2
							|| ((ContactEntry) arraylist.get(j1 + 1)).thumbHeight != 2
							|| ((ContactEntry) arraylist.get(j1)).thumbWidth <= ((ContactEntry) arraylist
									.get(j1 + 1)).thumbWidth) {
						continue;
					}
					ContactEntry contactentry2 = (ContactEntry) arraylist
							.get(j1 + 1);
					arraylist.set(j1 + 1, arraylist.get(j1));
					arraylist.set(j1, contactentry2);
				}

			}

		}
		filterresults.count = arraylist.size();
		filterresults.values = arraylist;
		return filterresults;
	}

	@Override
	protected final void publishResults(CharSequence charsequence,
			android.widget.Filter.FilterResults filterresults) {
		ArrayList arraylist = (ArrayList) filterresults.values;
		// A non-empty result shows the list and hides the empty view. A null or empty result shows
		// the empty view again.
		if (arraylist != null && arraylist.size() > 0) {
			adapter.activity.searchActive = true;
			adapter.activity.callLogList.setVisibility(View.VISIBLE);
			adapter.activity.filteredResults.addAll(arraylist);
			adapter.activity.toggleEmptyView(View.GONE);
			adapter.notifyDataSetChanged();
			return;
		} else {
			adapter.activity.searchActive = false;
			adapter.activity.toggleEmptyView(View.VISIBLE);
			adapter.notifyDataSetInvalidated();
			return;
		}
	}
}
