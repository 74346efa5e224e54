/*
 * Appends progress lines from the network test to the activity's result view. Empty text, and any
 * message arriving after the activity is destroyed, is dropped. Codes 200 and 100 mark the final
 * verdict, which is both shown in a confirm dialog and appended under a separator; any other code
 * just adds the text on a new line.
 */
package com.zenreria.meiliao.ui;

import android.os.Handler;
import android.os.Message;

import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

final class TestNetworkHandler extends Handler {

    private TestNetworkActivity activity;

    TestNetworkHandler(TestNetworkActivity testNetworkActivity) {
        activity = testNetworkActivity;
    }

    public final void handleMessage(Message msg) {
        // msg.obj must be non-null, because toString is called on it before any check.
        String message = msg.obj.toString();
        if (StringUtils.isEmpty(message)) {
            return;
        }
        if (activity.destroyed) {
            return;
        }
        if (msg.what == 200 || msg.what == 100) {
            UiHelper.showConfirmDialog(activity, message);
            activity.resultView
                    .setText(activity.resultView.getText()
                            + "\n=========================\n检测结果：" + message);
        } else {
            activity.resultView.setText(activity.resultView.getText() + "\n"
                    + message);
        }
    }
}
