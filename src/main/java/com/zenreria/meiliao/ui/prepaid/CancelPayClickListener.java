/*
 * Cancels payment on tap: closes the dialog, asks the shared FrameManager, when one exists, to
 * show frame 0, and then finishes the Alipay payment activity.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.zenreria.meiliao.ui.FrameManager;

/**
 * 关闭窗口点击事件。
 */
final class CancelPayClickListener implements OnClickListener {

    /** 支付宝支付界面 */
    private PrepaidZFBActivity activity;
    
    /** 窗口。 */
    private Dialog dialog;
	
	/**
     * 构造函数。
     *
     * @param activity
     *            支付宝支付界面。
     * @param dialog
     *            对话框。
     */
    CancelPayClickListener(final PrepaidZFBActivity activity, final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

    /**
     * 点击事件。
     */
    @Override
	public final void onClick(View v) {
		this.dialog.dismiss();
    	
    	FrameManager frameManager = FrameManager.instance;
        // FrameManager.instance may be null; the frame switch is then skipped, but the activity
        // still finishes.
        if (frameManager != null) {
            frameManager.showFrame(0);
        }

    	this.activity.finish();
	}

}
