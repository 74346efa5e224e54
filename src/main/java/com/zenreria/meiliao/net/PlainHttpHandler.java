/*
 * Sends one GET request with the handler's Apache client. send builds the URL from
 * StringUtils.toPlainUrl, the caller's non-empty parameters, the signing pair from applySession,
 * and fixed Flag, Btype, Ver, sim and date pairs. It then runs the request through executeRequest
 * and closes the client in its finally block. cancel aborts the pending request and sets
 * cancelled, so a resulting SocketException reaches the caller as RequestException.
 */
package com.zenreria.meiliao.net;

import android.content.Context;

import com.zenreria.meiliao.config.UserSession;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;

import java.io.IOException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

/**
 * 普通HTTP请求处理器，使用Get方法请求网络
 */
public final class PlainHttpHandler extends BaseHttpHandler {
    /**
     * 发出HTTP 请求的客户端
     */
    private DefaultHttpClient client;

    /**
     * 客户端请求对象
     */
    private HttpGet request;

    public PlainHttpHandler(final Context context) {
        super(context);
        client = createClient(HTTP_CONNECT_TIMEOUT, HTTP_READ_TIMEOUT);
    }

    public PlainHttpHandler(final Context context,
                            final int connectTimeout,
                            final int readTimeout) {
        super(context);
        client = createClient(connectTimeout, readTimeout);
    }

    /**
     * Both timeouts are in milliseconds; the socket buffer uses the shared 8192-byte size.
     */
    private static DefaultHttpClient createClient(final int connectTimeout,
                                                  final int readTimeout) {
        final BasicHttpParams params = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
        HttpConnectionParams.setSoTimeout(params, readTimeout);
        HttpConnectionParams.setSocketBufferSize(params, SOCKET_BUFFER_SIZE);

        return new DefaultHttpClient(params);
    }

    @Override
    public final HttpResult send(final HttpResult data, final String url) throws IOException, RequestException {
        HttpResult result = null;
        try {
            final StringBuffer address = new StringBuffer(StringUtils.toPlainUrl(url));
            ArrayList<BasicNameValuePair> params = null;
            if (data != null) {
                params = data.getParams();
            }

            // 如果params==null 那么传一个0大小的集合
            if (params == null) {
                params = new ArrayList<BasicNameValuePair>(1);
            }
            final int len = params.size();
            BasicNameValuePair param = null;
            String value = null;
            // Pairs with a null or empty value are left out of the URL. The rest are URL-encoded,
            // e.g. name with value a b becomes &name=a+b.
            for (int i = 0; i < len; i++) {
                param = params.get(i);
                if (param != null) {
                    value = param.getValue();
                    if (!StringUtils.isEmpty(value)) {
                        address.append('&')
                                .append(param.getName())
                                .append('=')
                                .append(URLEncoder.encode(value));
                    }
                }
            }

            // applySession runs after the caller's pairs and before the fixed ones, so Hamc
            // follows them in the URL and is also added to params.
            applySession(context, data, params, address);
            address.append('&')
                    .append("Flag")
                    .append('=')
                    .append("100004");
            address.append('&')
                    .append("Btype")
                    .append('=')
                    .append("15");
            address.append('&')
                    .append("Ver")
                    .append('=')
                    .append(StringUtils.getVersionName(context));
            // UserSession.imsi may have been filled by detectSimType in the constructor; a
            // null name is written as "null".
            address.append('&')
                    .append("sim")
                    .append('=')
                    .append(UserSession.imsi);
            address.append('&')
                    .append("date")
                    .append('=')
                    .append(StringUtils.getDateString());

            request = new HttpGet(address.toString());
            int retryStatus = 0;
            // The body runs once, so executeRequest is called a single time. A reply whose JSON
            // ret is 21, or any status of 500 or more, gives null; e.g. 404 or -200 is returned as
            // is.
            for (int i = 0; i <= 0; i++) {
                result = executeRequest(retryStatus, client, request);
                if (result != null) {
                    JSONObject json = result.getJson();
                    // 判断是否是会话失效的情况，并确认服务器的返回码
                    boolean isLoginOut = (json != null) && ("21".equals(json.optString("ret")));
                    if (result.getStatusCode() < 500 && !isLoginOut) {
                        break;
                    } else {
                        // 会话失效或服务器错误时不返回结果
                        result = null;
                        continue;
                    }
                } else {
                    retryStatus = 1;
                }
            }
        } catch (SocketException se) {
            LogUtils.error(se.getClass(), se);
            // cancelled is set by cancel, so a socket failure after cancel becomes
            // RequestException. Other IOExceptions from executeRequest pass through unchanged.
            if (cancelled) {
                // 直接抛出异常，让调用者知道这是一个被取消的请求
                throw new RequestException(se);
            } else {
                throw se;
            }
        } finally {
            // Runs on every path, so the client is released after one send.
            close();
        }

        return result;

    }

    @Override
    public final void close() {
        // closed is set even when cancel has already released the client.
        try {
            closed = true;
            if (client != null) {
                client.getConnectionManager().shutdown();
                client = null;
            }
        } catch (Exception t) {
            LogUtils.error(getClass(), t);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void cancel() {
        try {
            // Does nothing once close or an earlier cancel has cleared client, so cancelled stays
            // false in that case.
            if (client != null) {
                cancelled = true;
                if (request != null && !request.isAborted()) {
                    // Aborting the pending GET makes the blocked execute fail; if that arrives as
                    // a SocketException, send maps it to RequestException.
                    request.abort();
                    request = null;
                }
                // Idle connections are closed before the manager shuts down. With client then
                // null, the close in send's finally only marks closed.
                client.getConnectionManager().closeIdleConnections(0, TimeUnit.SECONDS);
                client.getConnectionManager().shutdown();
                client = null;
            }
        } catch (Exception t) {
            LogUtils.error(getClass(), t);
        }
    }
}
