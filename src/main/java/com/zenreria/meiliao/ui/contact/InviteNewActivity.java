/*
 * Shows the invite-friends page, whose button opens ChoiceInviteUserAcitvity to pick contacts.
 */
package com.zenreria.meiliao.ui.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.util.UiHelper;

/**
 * 邀请好友页面
 * 
 */
public class InviteNewActivity extends BaseActivity implements View.OnClickListener {

	private Button inviteButton;

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_invite: //邀请
			// Passing false keeps this page on the back stack, so backing out of the chooser
			// returns here.
			UiHelper.startActivityOptionalFinish(this, ChoiceInviteUserAcitvity.class, null, false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.setupTopBarWithTitle(savedInstanceState, R.string.m_invite);
		setContentView(R.layout.invite_new);

		inviteButton = (Button) findViewById(R.id.btn_invite);
		inviteButton.setOnClickListener(this);
	}

}
