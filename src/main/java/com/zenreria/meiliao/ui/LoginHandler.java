package com.zenreria.meiliao.ui;

import android.os.Handler;
import android.os.Message;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

/**
 * Routes messages by what to dialogs on LoginActivity. Every message needs a non-null obj, since
 * toString() is called before the switch.
 */
final class LoginHandler extends Handler {
	final LoginActivity activity;
	LoginHandler(LoginActivity activity){
		this.activity=activity;
	}
	
	/**
	 * The login button is re-enabled for every outcome, on the UI thread, so the user can always
	 * try again.
	 */
	@Override
	public final void handleMessage(Message message) {
		activity.loginButton.setClickable(true);
		String text = message.obj.toString();
		switch (message.what) {
		// The dialog shows the canned ret 16 text. text is only used by the OK button, which puts
		// it into the phone field.
		case 16:
			SysDialog dialog = new SysDialog(activity);
			dialog.setMessage(StringUtils.getErrorMessage(null, 16));
			dialog.setCancelButton("取消", false, new DismissListener(
					this, dialog));
			dialog.setOkButton("确定", new FillPhoneListener(this, dialog, text));
			dialog.show();
			break;
		case 24:
			SysDialog phoneDialog = new SysDialog(activity);
			phoneDialog.setMessage("您还没注册，是否注册？");
			phoneDialog.setCancelButton("取消", true, new CancelListener(this,
					phoneDialog));
			phoneDialog.setOkButton("确定", new ConfirmListener(this,
					phoneDialog));
			phoneDialog.show();
			break;
		// phone is set before the dialog appears, so storeUserInfo from "马上登录" uses it with the
		// md5Pwd of the password typed for this login.
		case 27:
			activity.phone = text;
			SysDialog registeredDialog = new SysDialog(activity);
			registeredDialog.setMessage(activity.getResources().getString(R.string.reg_risger_tx));
			registeredDialog.setCancelButton("", false, new CloseListener(this, registeredDialog));
			registeredDialog.setOkButton("马上登录", new LoginNowListener(this, registeredDialog));
			registeredDialog.show();
			break;
		case 1000:
			// An empty text shows nothing.
			if (!StringUtils.isEmpty(text))
				UiHelper.showConfirmDialog(activity, text);
			break;
		case 1001:
			LoginActivity.storeUserInfo(activity);
			break;
		default:
			break;
		}
		// Handler's own handleMessage does nothing.
		super.handleMessage(message);
	}
}
