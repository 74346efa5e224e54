/*
 * Enforces the invite selection limit when a row's checkbox is tapped in the invite list. If the
 * new tick would push the count past the activity's maximum, it shows a toast and unticks the box.
 * Otherwise it records the checkbox's tag and current state with the activity.
 */
package com.zenreria.meiliao.ui.contact;

import android.view.View;
import android.widget.CheckBox;

import com.zenreria.meiliao.util.UiHelper;

/**
 * checkbox监听器
 * 
 */
final class CheckBoxClickListener implements View.OnClickListener {

	CheckBoxClickListener(InviteUserAdapter adapter, CheckBox cbCheck) {
		super();
		this.adapter = adapter;
		this.cbCheck = cbCheck;
	}
	@Override
	public final void onClick(final View clickedView) {
		// A checkbox has already toggled itself when its click listener runs, so true here means
		// the user just ticked it.
		if (cbCheck.isChecked()) {

			final int currentNum = adapter.activity.getSelectedCount() + 1;
			// For example, with maxSelectable 10 and 10 already selected, currentNum is 11, so the
			// tick is rejected and undone.
			if (currentNum > adapter.activity.maxSelectable) {
				UiHelper.showToast(adapter.activity, "一次最多邀请" + adapter.activity.maxSelectable + "位！");
				cbCheck.setChecked(false);
			} else {

				adapter.activity.setSelectState(cbCheck.getTag(), cbCheck.isChecked());
				adapter.activity.getSelectedPhones();
			}
		} else {
			// Unticking never hits the limit, so it is recorded straight away.
			adapter.activity.setSelectState(cbCheck.getTag(), cbCheck.isChecked());
			adapter.activity.getSelectedPhones();
		}
	}
	private InviteUserAdapter adapter;
	private CheckBox cbCheck;

}
