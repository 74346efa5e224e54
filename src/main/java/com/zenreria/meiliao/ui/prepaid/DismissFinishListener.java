package com.zenreria.meiliao.ui.prepaid;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 关闭窗口点击事件。
 */
final class DismissFinishListener implements OnClickListener {

	/** 支付宝支付界面 */
	private PrepaidZFBActivity activity;
	
	/** 窗口。 */
	private Dialog dialog;
	
	/**
	 * 构造函数。
	 * 
	 * @param a
	 *            支付宝支付界面。
	 * @param b
	 *            对话框。
	 */
	DismissFinishListener(final PrepaidZFBActivity a, final Dialog b) {
		this.activity = a;
		this.dialog = b;
	}

	/**
	 * 点击事件。
	 */
	@Override
	public final void onClick(final View v) {
		this.dialog.dismiss();
    	
    	this.activity.finish();
	}

}
