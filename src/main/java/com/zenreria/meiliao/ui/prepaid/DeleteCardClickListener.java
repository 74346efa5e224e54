/*
 * Confirms deletion of a card: it closes the dialog and removes from activity.cardContainer the
 * child whose view id equals the stored tag. The activity then rebinds the remaining rows and
 * recomputes the total.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.view.View;
import android.view.View.OnClickListener;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * 确认删除监听。
 */
final class DeleteCardClickListener implements OnClickListener {

	/** 长按监听 */
	private CardDeleteLongClickListenerB listener;

	/** 对话框 */
	private SysDialog dialog;

	/** 删除卡片 */
	private Integer tag;

	/**
	 * 构造函数。
	 * 
	 * @param listener
	 *            长按监听
	 * @param dialog
	 *            对话框
	 * @param tag
	 *            tag
	 */
	DeleteCardClickListener(final CardDeleteLongClickListenerB listener,
			final SysDialog dialog, final Integer tag) {
		this.listener = listener;
		this.dialog = dialog;
		this.tag = tag;
	}

	/**
	 * 主逻辑。
	 */
	@Override
	public final void onClick(final View v) {
		this.dialog.dismiss();

		// Here the tag is looked up as a view id, not used as a child position.
		View deleteView = this.listener.activity.cardContainer.findViewById(tag);
		this.listener.activity.cardContainer.removeView(deleteView);

		// Rebinding comes before the total refresh, so the total is computed over the rows left
		// after removal.
		this.listener.activity.bindCardRows();
		this.listener.activity.refreshTotal();
	}

}
