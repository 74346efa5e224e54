/*
 * Cancel button of the delete-confirmation dialog opened by the card long-press listener: it only
 * dismisses the dialog and leaves card rows and totals unchanged.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.view.View;
import android.view.View.OnClickListener;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * 关闭对话框监听（点击取消后的事件）
 */
final class DismissDialogListener implements OnClickListener {

	/** 长按监听 */
	private CardDeleteLongClickListenerB listener;

	/** 对话框 */
	private SysDialog dialog;

	/**
	 * 构造函数。
	 * 
	 * @param listener
	 *            长按监听
	 * @param dialog
	 *            对话框
	 */
	DismissDialogListener(final CardDeleteLongClickListenerB listener,
			final SysDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	/**
	 * 主逻辑。
	 */
	@Override
	public final void onClick(final View v) {
		this.dialog.dismiss();
	}
}
