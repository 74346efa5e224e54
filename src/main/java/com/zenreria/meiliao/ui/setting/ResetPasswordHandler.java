/*
 * Takes password-reset results on the handler's thread. Code 1000 carries a tip to toast, and when
 * arg1 is 2 focus also moves to the old-password field. Code 1001 saves the password and closes
 * the screen.
 */
package com.zenreria.meiliao.ui.setting;

import android.os.Handler;
import android.os.Message;

import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

/**
 * 密码重置结果处理
 * 
 * @ClassName: ResetPasswordHandler
 * 
 */
final class ResetPasswordHandler extends Handler {

	private ResetPasswordActivity activity;

	ResetPasswordHandler(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The submit button is re-enabled for every message, including unknown codes, so the user
		// can submit again.
		activity.submitButton.setClickable(true);
		String tips = null;
		if (msg.what == 1000) {
			tips = msg.obj.toString();
			if (!StringUtils.isEmpty(tips)) {
				UiHelper.showToast(activity, tips);
				if (msg.arg1 == 2 && activity.oldPasswordInput != null) {
					activity.oldPasswordInput.requestFocus();
				}
			}
		} else if (msg.what == 1001) {
			ResetPasswordActivity.savePassword(activity);
			activity.finish();
		}
	}
}
