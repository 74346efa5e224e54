/*
 * Handles the result of one-key registration on the guide screen. Every message first re-enables
 * the register button, and then msg.what picks the path. Codes 27 and 16 copy msg.obj into the
 * activity's phone number and store the auto user info. Code 30 shows msg.obj in a confirm dialog.
 * Any other code opens a dialog offering retry or manual registration, and both listeners reach
 * the activity through this handler's activity field.
 */
package com.zenreria.meiliao.ui;

import android.os.Handler;
import android.os.Message;

import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.UiHelper;

final class GuideHandler extends Handler {

    final GuideActivity activity;

    GuideHandler(GuideActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        // This runs before the switch, so the button is usable again on every outcome, including
        // errors.
        activity.registerButton.setEnabled(true);
        Object result = msg.obj;

        // Codes 27, 16 and 30 call toString on msg.obj, so their messages must carry a non-null
        // obj.
        switch (msg.what) {
        // 注册成功
        case 27:
            activity.phoneNumber = result.toString();
            activity.password = "DEFAULT_PASSWORD_PLACEHOLDER";
            LogUtils.debug("OneKeyRegActivity------------------>一键注册 ok "
                    + ("phoneNumber:" + activity.phoneNumber));
            GuideActivity.storeAutoUserInfo(activity);
            break;
        // 已经注册
        case 16:
            activity.phoneNumber = result.toString();
            activity.password = "DEFAULT_PASSWORD_PLACEHOLDER";
            GuideActivity.storeAutoUserInfo(activity);
            break;
        case 30:
            String startUpError = result.toString();
            UiHelper.showConfirmDialog(activity, startUpError);
            break;
        // 其他错误码
        default:
            SysDialog dialog = new SysDialog(activity);
            String oneKeyFailedMessage = "一键注册失败，非常抱歉，建议您使用手动方式进行注册，注册成功即可获得话费赠送！";
            dialog.setMessage(oneKeyFailedMessage);
            dialog.setCancelButton("重试", true, new RetryClickListener(this, dialog));
            dialog.setOkButton("手动注册", new ManualRegisterListener(this, dialog));
            dialog.show();
            break;

        }

        super.handleMessage(msg);
    }
}
