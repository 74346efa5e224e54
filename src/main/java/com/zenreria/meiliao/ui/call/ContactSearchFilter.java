/*
 * Searches the cached contact list for the typed keyword, tags each hit with the kind of field it
 * matched, sorts the hits by that kind and adds them to the activity's filteredResults. The kind,
 * the keyword and the matched parts are written into fields of the shared cached entries
 * (thumbHeight, sourceTag, thumbWidth, lookupKey, region, remark). ContactSearchAdapter reads
 * those fields when drawing rows, so each run overwrites the previous run's values.
 */
package com.zenreria.meiliao.ui.call;

import android.view.View;
import android.widget.Filter;

import com.zenreria.meiliao.net.background.ListLoadThread;
import com.zenreria.meiliao.ui.contact.ContactEntry;

import java.util.ArrayList;
import java.util.Iterator;

final class ContactSearchFilter extends Filter {
	private ContactSearchAdapter adapter;

	ContactSearchFilter(ContactSearchAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected final FilterResults performFiltering(CharSequence constraint) {
		String keyword = constraint.toString();
		android.widget.Filter.FilterResults results = new android.widget.Filter.FilterResults();
		ArrayList matches = new ArrayList();
		boolean nicknameMatched = false;
		for (Iterator iterator = ListLoadThread.cachedList.iterator(); iterator
				.hasNext();) {
			ContactEntry entry = (ContactEntry) iterator.next();
			// Each entry starts as kind 0 with the current keyword, and hits on account name, last
			// name or email keep that kind.
			entry.sourceTag = keyword;
			entry.thumbHeight = 0;
			// Fields are tried in a fixed order; a hit in one field skips all later fields for
			// that entry.
			if (entry.accountName.equals(keyword)
					|| entry.accountName.contains(keyword)) {
				if (!matches.contains(entry)) {
					matches.add(entry);
				}
				continue;
			}
			if (entry.lastName.contains(keyword)
					&& !matches.contains(entry)) {
				matches.add(entry);
				continue;
			}
			if (entry.email.contains(keyword)
					&& !matches.contains(entry)) {
				matches.add(entry);
				continue;
			}
			// Exact pinyin is kind 0 and partial pinyin is kind 1.
			if (entry.pinyin.equals(keyword)
					&& !matches.contains(entry)) {
				entry.thumbHeight = 0;
				matches.add(entry);
				continue;
			}
			if (entry.pinyin.contains(keyword)
					&& !matches.contains(entry)) {
				entry.thumbHeight = 1;
				matches.add(entry);
				continue;
			}
			// A nickname hit is added as kind 2 only when some pinyin character equals the
			// keyword's first character, with thumbWidth set to the keyword's index in the
			// nickname. Otherwise the entry is dropped without trying later fields.
			if (entry.nickname.contains(keyword)
					&& !matches.contains(entry)) {
				char pinyinChars[] = entry.pinyin.toCharArray();
				int i = pinyinChars.length;
				for (int j = 0; j < i; j++) {
					char c = pinyinChars[j];
					if (c == keyword.toCharArray()[0]
							&& !matches.contains(entry)) {
						entry.thumbHeight = 2;
						entry.thumbWidth = entry.nickname
								.indexOf(keyword);
						matches.add(entry);
						nicknameMatched = true;
					}
				}

				continue;
			}
			if (entry.displayName.contains(keyword)
					&& !matches.contains(entry)) {
				entry.thumbHeight = 3;
				matches.add(entry);
				continue;
			}
			boolean tagMatched = false;
			// The first tag value containing the keyword wins, and its key and value are kept for
			// display.
			Iterator tagKeys = entry.tagMap.keySet().iterator();
			do {
				if (!tagKeys.hasNext()) {
					break;
				}
				String tagKey = (String) tagKeys.next();
				String tagValue = (String) entry.tagMap.get(tagKey);
				if (tagValue.contains(keyword) && !matches.contains(entry)) {
					entry.thumbHeight = 4;
					entry.lookupKey = tagKey;
					entry.region = tagValue;
					matches.add(entry);
					tagMatched = true;
					break;
				}
			} while (true);
			if (tagMatched) {
				continue;
			}
			Iterator dataKeys = entry.extraData.keySet().iterator();
			do {
				if (!dataKeys.hasNext()) {
					break;
				}
				String dataKey = (String) dataKeys.next();
				String dataValue = (String) entry.extraData.get(dataKey);
				if (dataValue.contains(keyword) && !matches.contains(entry)) {
					// A key like "a-b" is split into remark "a" and lookupKey "b", and the value
					// goes to region.
					String keyParts[] = dataKey.split("-");
					entry.thumbHeight = 5;
					entry.remark = keyParts[0];
					entry.lookupKey = keyParts[1];
					entry.region = dataValue;
					matches.add(entry);
					break;
				}
			} while (true);
		}

		// order the matches by match kind
		for (int k = 0; k < matches.size(); k++) {
			// This is a bubble sort that swaps only on a strictly greater kind, so entries of
			// equal kind keep their order; for example, kinds 3,0,0 become 0,0,3.
			for (int i1 = 0; i1 < -k + (matches.size() - 1); i1++) {
				if (((ContactEntry) matches.get(i1)).thumbHeight <= ((ContactEntry) matches
						.get(i1 + 1)).thumbHeight) {
					continue;
				}
				ContactEntry swapped = (ContactEntry) matches
						.get(i1 + 1);
				matches.set(i1 + 1, matches.get(i1));
				matches.set(i1, swapped);
			}

		}

		// nickname matches are further ordered by match position
		if (nicknameMatched) {
			for (int l = 0; l < matches.size(); l++) {
				for (int j1 = 0; j1 < -l + (matches.size() - 1); j1++) {
					// Swaps happen only between neighbouring kind 2 entries, which the first sort
					// made contiguous; thumbWidth 4 then 1 becomes 1 then 4.
					if (((ContactEntry) matches.get(j1)).thumbHeight != 2
							|| ((ContactEntry) matches.get(j1 + 1)).thumbHeight != 2
							|| ((ContactEntry) matches.get(j1)).thumbWidth <= ((ContactEntry) matches
									.get(j1 + 1)).thumbWidth) {
						continue;
					}
					ContactEntry swapped = (ContactEntry) matches
							.get(j1 + 1);
					matches.set(j1 + 1, matches.get(j1));
					matches.set(j1, swapped);
				}

			}

		}
		results.count = matches.size();
		results.values = matches;
		return results;
	}

	@Override
	protected final void publishResults(CharSequence constraint,
			android.widget.Filter.FilterResults results) {
		ArrayList matches = (ArrayList) results.values;
		// A non-empty result shows the list and hides the empty view. A null or empty result shows
		// the empty view again.
		if (matches != null && matches.size() > 0) {
			adapter.activity.searchActive = true;
			adapter.activity.callLogList.setVisibility(View.VISIBLE);
			// The adapter reads this list directly, so notifyDataSetChanged is enough to redraw
			// with the new hits.
			adapter.activity.filteredResults.addAll(matches);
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
