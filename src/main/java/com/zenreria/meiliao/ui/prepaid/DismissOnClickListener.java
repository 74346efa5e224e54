/*
 * Click handler that only dismisses the SysDialog and leaves every card view in place, unlike
 * RemoveViewListener, which takes the same host and dialog but also removes a card.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * 关闭当前dialog
 * 
 */
final class DismissOnClickListener implements View.OnClickListener {
	private SysDialog dialog;
	private CardDeleteLongClickListener host;

	DismissOnClickListener(CardDeleteLongClickListener host, SysDialog dialog) {
		this.host = host;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
