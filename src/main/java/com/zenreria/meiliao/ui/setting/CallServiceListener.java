/*
 * On click, opens the helper's call dialog with a fixed service number and label, using the
 * HelpActivity only as the dialog's host.
 */
package com.zenreria.meiliao.ui.setting;

import android.view.View;

import com.zenreria.meiliao.util.UiHelper;

/**
 * 打开拨号窗口，提示拨打客服电话
 * 
 * @ClassName: CallServiceListener
 * 
 */
final class CallServiceListener implements View.OnClickListener {

	private HelpActivity activity;

	CallServiceListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UiHelper.showCallDialog(activity, "075500000000", "美聊客服");
	}
}
