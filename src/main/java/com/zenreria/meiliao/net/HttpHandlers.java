package com.zenreria.meiliao.net;

import android.content.Context;

/**
 * HTTP 处理器外观类，负责创建各种不同类型的HTTP 处理器
 */
public final class HttpHandlers {
    /**
     * 创建会话机制HTTP 请求处理器
     *
     * @param context 全局上下文对象
     * @return HTTP 请求处理器
     */
    public static BaseHttpHandler createHandler(final Context context) {
        // Returns an HttpPoster; the handler that appends Skey comes from createLegacyHandler
        // instead.
        return new HttpPoster(context);
    }

    /**
     * 创建会话机制HTTP 请求处理器
     *
     * @param context        全局上下文对象
     * @param connectTimeout 超时时间 单位：毫秒
     * @param readTimeout    数据返回超时时间 单位：毫秒
     * @return HTTP 请求处理器
     */
    public static BaseHttpHandler createHandler(final Context context,
                                                final int connectTimeout,
                                                final int readTimeout) {
        // Both timeouts are in milliseconds; the handlers in this package default to 20000 ms for
        // each.
        return new HttpPoster(context, connectTimeout, readTimeout);
    }

    /**
     * 创建普通HTTP 请求处理器
     *
     * @param context 全局上下文对象
     * @return HTTP 请求处理器
     */
    public static BaseHttpHandler createPlainHandler(final Context context) {
        // The plain handler adds the Hamc token and the fixed parameters but never Skey.
        return new PlainHttpHandler(context);
    }

    /**
     * 创建普通HTTP 请求处理器
     *
     * @param context        全局上下文对象
     * @param connectTimeout 超时时间 单位：毫秒
     * @param readTimeout    数据返回超时时间 单位：毫秒
     * @return HTTP 请求处理器
     */
    public static BaseHttpHandler createPlainHandler(final Context context,
                                                     final int connectTimeout,
                                                     final int readTimeout) {
        return new PlainHttpHandler(context, connectTimeout, readTimeout);
    }

    /**
     * 创建带skey参数的会话机制HTTP 请求处理器
     *
     * @param context 全局上下文对象
     * @return HTTP 请求处理器
     */
    public static BaseHttpHandler createLegacyHandler(final Context context) {
        // This handler appends Skey, reading it from config key "skey" when UserSession.skey is
        // empty.
        return new SessionHttpHandler(context);
    }

    /**
     * 创建带skey参数的会话机制HTTP 请求处理器
     *
     * @param context        全局上下文对象
     * @param connectTimeout 超时时间 单位：毫秒
     * @param readTimeout    数据返回超时时间 单位：毫秒
     * @return HTTP 请求处理器
     */
    public static BaseHttpHandler createLegacyHandler(final Context context,
                                                      final int connectTimeout,
                                                      final int readTimeout) {
        // Each handler shuts its client down at the end of send, so create a new one per request.
        return new SessionHttpHandler(context, connectTimeout, readTimeout);
    }
}
