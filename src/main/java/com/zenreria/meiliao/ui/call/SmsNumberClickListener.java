package com.zenreria.meiliao.ui.call;

import android.app.Activity;
import android.view.View;

import com.zenreria.meiliao.util.UiHelper;

/**
 * 添加到已有联系人：打开通讯录编辑，把输入的号码加入已有联系人
 */
final class SmsNumberClickListener implements View.OnClickListener {
	private CallLogAndKeyboardActivity activity;

	SmsNumberClickListener(CallLogAndKeyboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		UiHelper.openContactEditor((Activity) activity.context,
				activity.numberInput.getText().toString());
	}
}
