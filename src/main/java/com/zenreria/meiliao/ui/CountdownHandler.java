/*
 * Drives the verification-code countdown on RequestActiveCodeActivity and shows its prompt
 * dialogs. Message 1 is one tick: it lowers a counter and shows the remaining seconds on the
 * button. At zero it restores the button, stops the activity's timer and shows a toast. Messages
 * 7, 8 and 16 open a SysDialog whose text is msg.obj.
 */
package com.zenreria.meiliao.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 发送短信句柄
 */
final class CountdownHandler extends Handler {
    /**
     * 所属父级
     */
    final RequestActiveCodeActivity activity;

    /**
     * 构建实例
     *
     * @param activity
     */
    CountdownHandler(RequestActiveCodeActivity activity) {
        this.activity = activity;
    }

    //倒计时剩余秒数
    private int countdown = 300;

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                // The decrement happens before the test: the first tick shows "299秒倒计时" and the
                // 300th tick reaches 0.
                if (--countdown == 0) {
                    countdown = 300;

                    activity.getCodeButton.setText("重新获取验证码");
                    activity.getCodeButton.setEnabled(true);

                    // 停止计时器
                    if (activity.countdownTimer != null) {
                        // Cancelling the Timer stops further tick messages from being posted.
                        activity.countdownTimer.cancel();
                        RequestActiveCodeActivity.clearCountdownTimer(activity);
                    }

                    Toast.makeText(activity, "如果没收到短信请重新获取验证码！", Toast.LENGTH_SHORT).show();
                } else {
                    activity.getCodeButton.setText(countdown + "秒倒计时");
                }
                break;
            case 8:
            case 7:
            case 16:
                SysDialog dialog = new SysDialog(activity);
                // msg.obj must be non-null here, because toString is called on it.
                dialog.setMessage(msg.obj.toString());
                dialog.setCancelButton("取消", false, new DismissDialogListener(this, dialog));
                // Only what 7 gets the "去注册" label; the value is also passed to
                // RegisterRedirectListener.
                dialog.setOkButton(msg.what == 7 ? "去注册" : "确定", new RegisterRedirectListener(this, dialog, msg.what));
                dialog.show();
                break;
        }
    }
}
