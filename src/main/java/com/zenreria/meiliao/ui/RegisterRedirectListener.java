package com.zenreria.meiliao.ui;

import android.os.Bundle;
import android.view.View;

import com.zenreria.meiliao.util.UiHelper;

final class RegisterRedirectListener implements View.OnClickListener {
	private CountdownHandler ch;
	private SysDialog md;
	private int single;
	
	RegisterRedirectListener(CountdownHandler ch, SysDialog md, int single){
		this.md = md;
		this.ch = ch;
		this.single = single;
	}
	/**
	 * For 8 the activity is simply finished. Any other value opens RegisterActivity with the phone
	 * and the value under "curr_sigle", with the finish flag set.
	 */
	public final void onClick(View v) {
		md.dismiss();
		if(single == 8){
			ch.activity.finish();
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("curr_phone", ch.activity.phone);
			bundle.putInt("curr_sigle", this.single);
			UiHelper.startActivityOptionalFinish(ch.activity, RegisterActivity.class, bundle, true);
		}
	}

}
