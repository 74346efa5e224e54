/*
 * Turns each message into a dialog that shows msg.obj as text, with a Cancel button that dismisses
 * it. msg.what picks the OK action: 19 attaches RequestActiveCodeClickListener, 16 attaches
 * LoginClickListener, and 9 attaches SetPwdClickListener. Any other code leaves the OK button
 * unset.
 */
package com.zenreria.meiliao.ui;

import android.os.Handler;
import android.os.Message;

final class SetPwdHandler extends Handler {

    final SetPwdActivity activity;

    SetPwdHandler(SetPwdActivity setPwdActivity) {
        activity = setPwdActivity;
    }

    public void handleMessage(Message msg) {
        SysDialog dialog = new SysDialog(activity);
        dialog.setMessage(msg.obj.toString());
        dialog.setCancelButton("取消", false, new DismissClickListener(this, dialog));
        switch (msg.what) {
            case 19:
                dialog.setOkButton("确定", new RequestActiveCodeClickListener(
                        this, dialog));
                break;
            case 16:
                dialog.setOkButton("确定", new LoginClickListener(this,
                        dialog));
                break;
            case 9:
                dialog.setOkButton("确定", new SetPwdClickListener(this,
                        dialog));
                break;
        }
        dialog.show();
    }
}
