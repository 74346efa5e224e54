package com.zenreria.meiliao.ui.call;

import com.zenreria.meiliao.database.AppConfig;

import java.util.Comparator;

/**
 * Orders configs by date, high to low, e.g. "b" before "a". A null date throws.
 */
final class DescendingSortComparator implements Comparator {

	@Override
	public final int compare(Object obj, Object obj1) {
		AppConfig appconfig = (AppConfig) obj;
		return ((AppConfig) obj1).getDate().compareTo(
				appconfig.getDate());
	}
}
