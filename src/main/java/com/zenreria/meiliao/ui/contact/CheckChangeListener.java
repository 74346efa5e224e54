/*
 * Holds a reference to the invite adapter, but its checked-change callback is empty; the click
 * listener does the selection work.
 */
package com.zenreria.meiliao.ui.contact;

import android.widget.CompoundButton;

final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	CheckChangeListener(InviteUserAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

	}
	 private InviteUserAdapter adapter;

}
