package com.zenreria.meiliao.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 呼叫确认：关闭对话框并打开呼叫等待页面
 */
final class CallClickListener implements View.OnClickListener {
    private String key;
    private String name;
    private Context context;
    private Dialog dialog;

    CallClickListener(String key, String name, Context context, Dialog dialog) {
        this.key = key;
        this.name = name;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        UiHelper.startCallWaiting(key, name, (Activity) context);
    }
}
