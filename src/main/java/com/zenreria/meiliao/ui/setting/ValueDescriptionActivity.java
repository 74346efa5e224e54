/*
 * Shows a static screen: the shared top bar with the setting title, then the valuedescription
 * layout, with no further logic.
 */
package com.zenreria.meiliao.ui.setting;

import android.os.Bundle;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;

public class ValueDescriptionActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setupTopBarWithTitle(savedInstanceState, R.string.m_setting);
		setContentView(R.layout.valuedescription);
	}

}
