/*
 * Sends messages to the Android log at info, debug or error level; the plain methods share one
 * fixed tag, and String.valueOf turns a null message into the text "null" instead of failing. The
 * class-tagged logError is the one path that records a stack trace; error and logException only
 * forward to it.
 */
package com.zenreria.meiliao.util;

import android.util.Log;

/**
 * 日志工具：写入 Android 日志，标签为 meiliao 或调用方的类名
 */
public final class LogUtils {
    private static final String TAG = "meiliao";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logDebug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * 记录错误：msg 为异常时连同堆栈一起记录
     */
    public static void logError(Class<?> cls, Object msg) {
        Log.e(cls.getSimpleName(), String.valueOf(msg), msg instanceof Throwable ? (Throwable) msg : null);
    }

    public static void error(Class<?> cls, Throwable t) {
        logError(cls, t);
    }

    public static void logException(Class<?> cls, Throwable t) {
        logError(cls, t);
    }
}
