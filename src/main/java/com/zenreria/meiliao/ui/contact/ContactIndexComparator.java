/*
 * Orders contact entries by index letter, ascending; subtracting two chars cannot overflow an int.
 */
package com.zenreria.meiliao.ui.contact;

import java.util.Comparator;

final class ContactIndexComparator implements Comparator {

	@Override
	public final int compare(final Object first, final Object second) {
		final ContactEntry p1 = (ContactEntry) first;
		final ContactEntry p2 = (ContactEntry) second;
		return p1.indexLetter - p2.indexLetter;
	}

}
