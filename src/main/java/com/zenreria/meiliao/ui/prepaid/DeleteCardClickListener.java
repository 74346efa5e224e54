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
	 * @param c
	 *            对话框
	 * @param t
	 *            tag
	 */
	DeleteCardClickListener(final CardDeleteLongClickListenerB listener,
			final SysDialog c, final Integer t) {
		this.listener = listener;
		this.dialog = c;
		this.tag = t;
	}

	/**
	 * 主逻辑。
	 */
	@Override
	public final void onClick(final View v) {
		this.dialog.dismiss();

		View view1 = this.listener.activity.cardContainer.findViewById(tag);
		this.listener.activity.cardContainer.removeView(view1);

		this.listener.activity.bindCardRows();
		this.listener.activity.refreshTotal();
	}

}
