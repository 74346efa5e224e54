package com.zenreria.meiliao.ui.call;

import com.zenreria.meiliao.database.AppConfig;

import java.util.Comparator;

/**
 * Orders configs by date, high to low, e.g. "b" before "a". A null date throws.
 */
final class DescendingSortComparator implements Comparator {

	@Override
	public final int compare(Object first, Object second) {
		AppConfig firstConfig = (AppConfig) first;
		return ((AppConfig) second).getDate().compareTo(
				firstConfig.getDate());
	}
}
