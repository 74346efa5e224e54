package com.zenreria.meiliao.util;

import android.content.Context;

import com.zenreria.meiliao.net.background.DebugLogUploader;
import com.zenreria.meiliao.net.background.TaskCallback;

/**
 * 在后台线程上传调试信息，结束后回调
 */
final class ContactSyncThread extends Thread {
    private String text;
    private Context context;
    private TaskCallback callBack;

    ContactSyncThread(String text, Context context, TaskCallback callBack) {
        this.text = text;
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public final void run() {
        new DebugLogUploader(context).uploadDebugLog(text, callBack);
    }
}
