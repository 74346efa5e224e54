/*
 * Toggles a row's checkbox when the row itself is tapped in the invite list. Ticking is refused
 * with a toast once the activity's maximum is reached. Each accepted change is recorded with the
 * activity.
 */
package com.zenreria.meiliao.ui.contact;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.util.UiHelper;

/**
 * 邀请列表项点击监听器
 * 
 */
final class InviteItemClickListener implements AdapterView.OnItemClickListener {

	InviteItemClickListener(ChoiceInviteUserAcitvity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View clickedView, final int position, final long id) {

		// The checkbox is found inside the tapped row, and its tag holds that row's phone text.
		CheckBox cbCheck = (CheckBox) clickedView.findViewById(R.id.cb_check);

		// Unlike a tap on the checkbox itself, a row tap leaves the box unchanged, so the state
		// read here is the state before the toggle.
		if (!cbCheck.isChecked()) {

			final int currentNum = activity.getSelectedCount() + 1;
			// With maxSelectable 10 and 10 selected, currentNum is 11, so the box stays unticked.
			if (currentNum > activity.maxSelectable) {
				UiHelper.showToast(activity, "一次最多邀请" + activity.maxSelectable + "位！");
			} else {
				cbCheck.setChecked(!cbCheck.isChecked());

				activity.setSelectState(cbCheck.getTag(), cbCheck.isChecked());
				activity.getSelectedPhones();
			}
		} else {
			cbCheck.setChecked(!cbCheck.isChecked());
			activity.setSelectState(cbCheck.getTag(), cbCheck.isChecked());
			activity.getSelectedPhones();
		}
	}

	private ChoiceInviteUserAcitvity activity;
}
