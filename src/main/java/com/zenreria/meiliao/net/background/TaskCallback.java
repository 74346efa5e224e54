package com.zenreria.meiliao.net.background;

/**
 * 后台任务结束时的回调
 */
public interface TaskCallback {
    void onDone();
}
