package com.zenreria.meiliao.ui;

import android.os.Bundle;
import android.view.View;

import com.zenreria.meiliao.util.UiHelper;

final class RegisterActionListener implements View.OnClickListener {

	private RegisterMessageHandler rmh;
	private SysDialog md;
	private int single;
	
	RegisterActionListener(RegisterMessageHandler rmh, SysDialog md, int single){
		this.rmh = rmh;
		this.md = md;
		this.single = single;
	}

	/**
	 * For 8 the OK button finishes the activity. For 7 and 16 it opens LoginActivity with the
	 * phone number and the code under "curr_sigle", with the finish flag set.
	 */
	public final void onClick(View v) {
		md.dismiss();
		if(single == 8){
			rmh.activity.finish();
		} else {
			Bundle b = new Bundle();
			b.putString("curr_phone", rmh.activity.phoneNumber);
			b.putInt("curr_sigle", this.single);
			UiHelper.startActivityOptionalFinish(rmh.activity, LoginActivity.class, b, true);
		}
	}
	
}
