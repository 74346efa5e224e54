/*
 * Shows the feedback layout under a top bar titled with the general settings string, with no
 * handlers of its own.
 */
package com.zenreria.meiliao.ui.setting;

import android.os.Bundle;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setupTopBarWithTitle(savedInstanceState, R.string.m_setting);
		setContentView(R.layout.feedback);

	}
}
