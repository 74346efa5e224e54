/*
 * Click handler that closes the dialog it was built with when the attached view is tapped, also
 * holding the long-press listener passed in.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.view.View;
import android.view.View.OnClickListener;

import com.zenreria.meiliao.ui.SysDialog;

/**
 * 关闭对话框监听（点击取消后的事件）
 */
final class DismissDialogClickListener implements OnClickListener {

    /** 长按监听 */
	private CardDeleteLongClickListener2 listener;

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
	DismissDialogClickListener(final CardDeleteLongClickListener2 listener,
			final SysDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }
    
    /**
     * 主逻辑。
     */
    @Override
    public final void onClick(View v) {
        // The dialog field has no null check here or in the constructor, so a non-null dialog must
        // be supplied at construction.
        this.dialog.dismiss();
    }
}
