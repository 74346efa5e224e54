/*
 * Exit confirmation listener. It dismisses the dialog and finishes MainActivity, then finishes
 * each ancestor in the getParent() chain. If there is no parent, it finishes the instance returned
 * by MainActivity.getInstance().
 */
package com.zenreria.meiliao.ui;

import android.app.Activity;
import android.view.View;

/**
 * 退出确认
 */
final class ExitAppClickListener implements View.OnClickListener {
    /**
     * 所属主体
     */
    private MainActivity activity;

    private SysDialog dialog;

    ExitAppClickListener(MainActivity activity, SysDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();

        // The isFinishing check avoids a second finish call on an activity that is already
        // closing.
        if (!activity.isFinishing()) {
            activity.finish();
        }

        Activity parent = activity.getParent();
        if (parent == null) {
            MainActivity.getInstance().finish();
        } else {
            boolean keepFinishing = true;
            // 逐级关闭上层 Activity，出现异常（包括到达顶层）时停止
            while (keepFinishing) {
                // The loop has no other exit: once parent becomes null at the top,
                // parent.getParent() throws a NullPointerException, and that ends it.
                try {
                    Activity grandparent = parent.getParent();
                    parent.finish();
                    parent = grandparent;
                } catch (Exception e) {
                    keepFinishing = false;
                }
            }
        }
    }
}
