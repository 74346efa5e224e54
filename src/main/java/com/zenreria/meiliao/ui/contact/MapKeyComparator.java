package com.zenreria.meiliao.ui.contact;

import java.util.Comparator;
import java.util.HashMap;

final class MapKeyComparator implements Comparator {

	MapKeyComparator(ChoiceInviteUserAcitvity activity) {
        this.activity = activity;
	}

	@Override
	public final int compare(final Object o1, final Object o2) {
		// Compares rows by their value under activity.letterKey. Null rows, or rows missing the
		// key on both sides, compare equal; a row missing it sorts before one that has it.
		final HashMap<String, String> group = (HashMap<String, String>) o1;
		final HashMap<String, String> group2 = (HashMap<String, String>) o2;
		int index = 0;
		if (group != null && group2 != null) {
			final Object key1 = group.get(activity.letterKey);
			final Object key2 = group2.get(activity.letterKey);
			index = (key1 == null || key2 == null) ? (key1 == null ? 0 : 1) - (key2 == null ? 0 : 1)
					: key1.toString().compareTo(key2.toString());
		}
		return index;
	}

	private ChoiceInviteUserAcitvity activity;

}
