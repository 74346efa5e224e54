package com.zenreria.meiliao.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenreria.meiliao.net.BaseHttpHandler;

/**
 * 加载中对话框：取消对话框时同时取消绑定的网络请求
 */
public class LoadingDialog extends ProgressDialog {
    /**
     * 正在执行的网络请求
     */
    protected BaseHttpHandler task;
    private boolean cancelRequest;

    public LoadingDialog(Context context) {
        this(context, true);
    }

    /**
     * @param cancelRequest 取消对话框时是否取消绑定的请求
     */
    public LoadingDialog(Context context, boolean cancelRequest) {
        super(context);
        this.cancelRequest = cancelRequest;
    }

    public void setHttpHandler(BaseHttpHandler handler) {
        this.task = handler;
    }

    @Override
    public void cancel() {
        if (cancelRequest && task != null) {
            task.cancel();
        }
        super.cancel();
    }
}
