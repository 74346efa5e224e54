package com.zenreria.meiliao.ui.call;

import android.app.Activity;
import android.view.View;

import com.zenreria.meiliao.util.UiHelper;

/**
 * 新建联系人：把输入的号码存为通讯录中的新联系人
 */
final class CallNumberClickListener implements View.OnClickListener {
	private CallLogAndKeyboardActivity activity;

	CallNumberClickListener(CallLogAndKeyboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		UiHelper.addContactToPhonebook((Activity) activity.context,
				activity.numberInput.getText().toString());
	}
}
