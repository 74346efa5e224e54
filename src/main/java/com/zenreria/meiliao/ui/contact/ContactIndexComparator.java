package com.zenreria.meiliao.ui.contact;

import java.util.Comparator;

final class ContactIndexComparator implements Comparator {

	@Override
	public final int compare(final Object arg0, final Object arg1) {
		final ContactEntry p1 = (ContactEntry) arg0;
		final ContactEntry p2 = (ContactEntry) arg1;
		// Orders by the index letter's char code. The difference of two chars always fits in an
		// int.
		return p1.indexLetter - p2.indexLetter;
	}

}
