/*
 * Like the cancel listener, it only dismisses its SysDialog and performs no action of its own.
 */
package com.zenreria.meiliao.alipay;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * 关闭对话框。
 */
final class ConfirmClickListener implements View.OnClickListener {
	private SysDialog dialog;

	ConfirmClickListener(SysDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
