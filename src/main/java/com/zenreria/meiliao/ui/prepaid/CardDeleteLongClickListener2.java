/*
 * On a long press of a card row, reads the row index from the view tag and shows a confirmation
 * dialog. Its cancel button only dismisses the dialog, and its confirm button removes that card.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.view.View;
import android.view.View.OnLongClickListener;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * 充值卡长按删除监听。
 */
final class CardDeleteLongClickListener2 implements OnLongClickListener {


    /** 充值界面。 */
    final PrepaidActivity activity;
	
	/**
	 * 构造函数。
	 * 
	 * @param activity
	 *            充值界面。
	 */
	CardDeleteLongClickListener2(final PrepaidActivity activity) {
		this.activity = activity;
	}

	/**
	 * 长按事件。
	 */
	@Override
	public final boolean onLongClick(final View v) {
    	Integer cardPos = (Integer) v.getTag();
		
		SysDialog dialog = new SysDialog(activity);
		dialog.setMessage("请选择是否要删除此充值卡");
		dialog.setCancelButton("取消", true, new DismissDialogClickListener(this, dialog));
		dialog.setOkButton("确认删除", new RemoveCardClickListener(this, dialog, cardPos));
		dialog.show();
		
		// Returning true consumes the long press, so no ordinary click fires after it.
		return true;
    }
}
