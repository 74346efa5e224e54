/*
 * Click handler that confirms deleting a card. It dismisses the SysDialog, removes the view with
 * the stored id from the card container, has the activity bind its remaining card rows again, and
 * then recomputes the total.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.view.View;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * 关闭对话框,并删除已添加的充值卡
 * 
 */
final class RemoveViewListener implements View.OnClickListener {
	private SysDialog dialog;
	private CardDeleteLongClickListener host;
	/**
	 * Unboxed when passed to findViewById, so it must be non-null.
	 */
	private Integer viewId;

	RemoveViewListener(CardDeleteLongClickListener host, SysDialog dialog,
			Integer viewId) {
		this.host = host;
		this.dialog = dialog;
		this.viewId = viewId;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
		View currentView = this.host.activity.cardContainer
				.findViewById(this.viewId);
		this.host.activity.cardContainer.removeView(currentView);
		// 重新绑定已有的布局
		this.host.activity.bindCardRows();
		// 更新合计金额
		this.host.activity.refreshTotal();
	}
}
