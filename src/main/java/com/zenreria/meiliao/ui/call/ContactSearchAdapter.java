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

/**
 * List adapter for contact search results. It reads the activity's filteredResults, which
 * ContactSearchFilter fills.
 */
final class ContactSearchAdapter extends BaseAdapter implements Filterable {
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
		// Each call creates a new filter bound to this adapter.
		return new ContactSearchFilter(this);
	}

	@Override
	public final Object getItem(int i) {
		return activity.filteredResults.get(i);
	}

	@Override
	public final long getItemId(int i) {
		// The item id is just the row position.
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		// While the list is GONE, the given view is returned unchanged and may be null.
		if (activity.callLogList.getVisibility() == View.GONE) {
			return view;
		}
		CallLogViewHolder calllogviewholder;
		View view1;
		if (view == null) {
			calllogviewholder = new CallLogViewHolder();
			view1 = inflater.inflate(R.layout.contact_search_item, null);
			calllogviewholder.numberText = (TextView) view1
					.findViewById(R.id.tv_name);
			calllogviewholder.timeText = (TextView) view1
					.findViewById(R.id.tv_contact_pn);
			calllogviewholder.typeText = (TextView) view1
					.findViewById(R.id.tv_contact_name_pinyin);
			view1.setTag(calllogviewholder);
		} else {
			calllogviewholder = (CallLogViewHolder) view.getTag();
			view1 = view;
		}
		ContactEntry contactentry = (ContactEntry) activity.filteredResults
				.get(i);
		TextView textview = calllogviewholder.numberText;
		String s;
		// The account name is shown when present; otherwise the display name is used.
		if (StringUtils.isEmpty(contactentry.accountName)) {
			s = contactentry.displayName;
		} else {
			s = contactentry.accountName;
		}
		textview.setText(s);
		calllogviewholder.timeText.setText(contactentry.displayName);
		// The rank set by the filter chooses which fields are passed to the highlighter. Unknown
		// ranks show plain name and email.
		switch (contactentry.thumbHeight) {
		case 0:
		case 1:
			calllogviewholder.timeText.setText(contactentry.displayName);
			calllogviewholder.typeText.setText(MatchHighlighter.highlight(
					contactentry.lastName, contactentry.email,
					contactentry.sourceTag, contactentry.pinyin,
					contactentry.thumbHeight));
			break;

		case 2:
			calllogviewholder.timeText.setText(contactentry.displayName);
			calllogviewholder.typeText.setText(MatchHighlighter.highlight(
					contactentry.email, null, contactentry.sourceTag,
					contactentry.nickname, contactentry.thumbHeight));
			break;

		case 3:
			calllogviewholder.timeText.setText(MatchHighlighter.highlight(
					contactentry.displayName, null, contactentry.sourceTag,
					null, contactentry.thumbHeight));
			calllogviewholder.typeText.setText(contactentry.email);
			break;

		// Tag matches reuse highlight mode 2 with the tag key and value.
		case 4:
			calllogviewholder.timeText.setText(contactentry.displayName);
			calllogviewholder.typeText.setText(MatchHighlighter.highlight(
					contactentry.lookupKey, null, contactentry.sourceTag,
					contactentry.region, 2));
			break;

		// Extra-data matches reuse mode 0 with the remark, lookupKey and value.
		case 5:
			calllogviewholder.timeText.setText(contactentry.displayName);
			calllogviewholder.typeText.setText(MatchHighlighter.highlight(
					contactentry.remark, contactentry.lookupKey,
					contactentry.sourceTag, contactentry.region, 0));
			break;

		default:
			calllogviewholder.timeText.setText(contactentry.displayName);
			calllogviewholder.typeText.setText(contactentry.email);
			break;
		}
		return view1;
	}
}
