/*
 * Shows the activity's filteredResults as contact search rows and hands out a ContactSearchFilter
 * that fills that list. Count, items and rows are all read from the activity. Each row's layout
 * follows the match kind the filter left in an entry's thumbHeight, with MatchHighlighter marking
 * the matched text.
 */
package com.zenreria.meiliao.ui.call;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.ui.contact.ContactEntry;
import com.zenreria.meiliao.util.MatchHighlighter;
import com.zenreria.meiliao.util.StringUtils;

final class ContactSearchAdapter extends BaseAdapter implements Filterable {
	/**
	 * Package-visible so ContactSearchFilter can update the activity's list, flags and empty view.
	 */
	final CallLogAndKeyboardActivity activity;
	private Context context;
	private LayoutInflater inflater;

	public ContactSearchAdapter(CallLogAndKeyboardActivity activity,
			Context context) {
		this.activity = activity;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return activity.filteredResults.size();
	}

	@Override
	public final Filter getFilter() {
		return new ContactSearchFilter(this);
	}

	@Override
	public final Object getItem(int position) {
		return activity.filteredResults.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Positions serve as ids, so an id changes whenever the filtered list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// While the list is GONE, the given convertView is returned unchanged and may be null.
		if (activity.callLogList.getVisibility() == View.GONE) {
			return convertView;
		}
		CallLogViewHolder holder;
		View row;
		// A new row gets its three text views cached in a holder stored as the row tag; a recycled
		// row reuses that holder without further lookups.
		if (convertView == null) {
			holder = new CallLogViewHolder();
			row = inflater.inflate(R.layout.contact_search_item, null);
			holder.numberText = (TextView) row
					.findViewById(R.id.tv_name);
			holder.timeText = (TextView) row
					.findViewById(R.id.tv_contact_pn);
			holder.typeText = (TextView) row
					.findViewById(R.id.tv_contact_name_pinyin);
			row.setTag(holder);
		} else {
			holder = (CallLogViewHolder) convertView.getTag();
			row = convertView;
		}
		ContactEntry entry = (ContactEntry) activity.filteredResults
				.get(position);
		TextView nameView = holder.numberText;
		String name;
		// The title is the account name, or the display name when the account name is empty.
		if (StringUtils.isEmpty(entry.accountName)) {
			name = entry.displayName;
		} else {
			name = entry.accountName;
		}
		nameView.setText(name);
		holder.timeText.setText(entry.displayName);
		// Match kinds from ContactSearchFilter: 0 and 1 cover account name, last name, email and
		// pinyin hits, 2 is nickname, 3 is display name, 4 is a tag value and 5 is an extra data
		// value. The keyword reaches MatchHighlighter through sourceTag, and unknown kinds show
		// plain text.
		switch (entry.thumbHeight) {
		case 0:
		case 1:
			holder.timeText.setText(entry.displayName);
			holder.typeText.setText(MatchHighlighter.highlight(
					entry.lastName, entry.email,
					entry.sourceTag, entry.pinyin,
					entry.thumbHeight));
			break;

		case 2:
			holder.timeText.setText(entry.displayName);
			holder.typeText.setText(MatchHighlighter.highlight(
					entry.email, null, entry.sourceTag,
					entry.nickname, entry.thumbHeight));
			break;

		case 3:
			holder.timeText.setText(MatchHighlighter.highlight(
					entry.displayName, null, entry.sourceTag,
					null, entry.thumbHeight));
			holder.typeText.setText(entry.email);
			break;

		case 4:
			holder.timeText.setText(entry.displayName);
			holder.typeText.setText(MatchHighlighter.highlight(
					entry.lookupKey, null, entry.sourceTag,
					entry.region, 2));
			break;

		case 5:
			holder.timeText.setText(entry.displayName);
			holder.typeText.setText(MatchHighlighter.highlight(
					entry.remark, entry.lookupKey,
					entry.sourceTag, entry.region, 0));
			break;

		default:
			holder.timeText.setText(entry.displayName);
			holder.typeText.setText(entry.email);
			break;
		}
		return row;
	}
}
