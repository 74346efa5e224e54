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
		final HashMap<String, String> first = (HashMap<String, String>) o1;
		final HashMap<String, String> second = (HashMap<String, String>) o2;
		int result = 0;
		if (first != null && second != null) {
			final Object key1 = first.get(activity.letterKey);
			final Object key2 = second.get(activity.letterKey);
			result = (key1 == null || key2 == null) ? (key1 == null ? 0 : 1) - (key2 == null ? 0 : 1)
					: key1.toString().compareTo(key2.toString());
		}
		return result;
	}

	private ChoiceInviteUserAcitvity activity;

}
