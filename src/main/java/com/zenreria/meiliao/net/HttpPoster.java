/*
 * Posts a URL-encoded form through a DefaultHttpClient set up with the given timeouts and socket
 * buffer size. send builds the form from the caller's non-empty parameters, the fields
 * applySession adds and the fixed client fields, runs it through executeRequest, and returns null
 * for a 5xx status or ret "21". Its finally block calls close, which nulls the client. cancel
 * aborts the stored request and sets cancelled, which send checks when a SocketException arrives.
 */
package com.zenreria.meiliao.net;

import android.content.Context;

import com.zenreria.meiliao.config.UserSession;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

/**
 * 普通HTTP请求处理器，使用Post方法以表单提交参数（不带Skey）
 */
public final class HttpPoster extends BaseHttpHandler {
    private DefaultHttpClient client;
    private HttpPost request;

    public HttpPoster(final Context context) {
        this(context, HTTP_CONNECT_TIMEOUT, HTTP_READ_TIMEOUT);
    }

    public HttpPoster(final Context context,
                      final int connectTimeout,
                      final int readTimeout) {
        super(context);
        final BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
        HttpConnectionParams.setSoTimeout(params, readTimeout);
        HttpConnectionParams.setSocketBufferSize(params, SOCKET_BUFFER_SIZE);
        client = new DefaultHttpClient(params);
    }

    @Override
    public final HttpResult send(final HttpResult data, final String url) throws IOException, RequestException {
        HttpResult result = null;
        try {
            final StringBuffer address = new StringBuffer(StringUtils.toPlainUrl(url));
            // A null data or null parameter list gives an empty list, so the form then holds only
            // the session and fixed fields.
            ArrayList<BasicNameValuePair> params = data != null ? data.getParams() : null;
            if (params == null) {
                params = new ArrayList<BasicNameValuePair>(1);
            }
            // 表单只带非空参数；验签和固定参数跟在后面
            final ArrayList<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
            for (BasicNameValuePair param : params) {
                if (param != null && !StringUtils.isEmpty(param.getValue())) {
                    form.add(param);
                }
            }
            // applySession runs after the caller's fields and before the fixed ones, so anything
            // it adds sits between them in the body.
            applySession(context, data, form, null);
            form.add(new BasicNameValuePair("Flag", "100004"));
            form.add(new BasicNameValuePair("Btype", "15"));
            form.add(new BasicNameValuePair("Ver", StringUtils.getVersionName(context)));
            form.add(new BasicNameValuePair("sim", String.valueOf(UserSession.imsi)));
            form.add(new BasicNameValuePair("date", StringUtils.getDateString()));

            request = new HttpPost(address.toString());
            request.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
            result = executeRequest(0, client, request);
            if (result != null) {
                JSONObject json = result.getJson();
                // 会话失效或服务器错误时不返回结果
                boolean isLoginOut = (json != null) && ("21".equals(json.optString("ret")));
                // Status 502 gives null, and status 200 with {"ret":"21"} also gives null, so
                // callers see the same null as when executeRequest returns none.
                if (result.getStatusCode() >= 500 || isLoginOut) {
                    result = null;
                }
            }
        } catch (SocketException se) {
            // A SocketException caused by cancel becomes a RequestException, because cancelled was
            // set before the abort; any other SocketException is rethrown as it is.
            LogUtils.error(se.getClass(), se);
            if (cancelled) {
                throw new RequestException(se);
            }
            throw se;
        } finally {
            // close runs after success and failure alike, so after any send the client field is
            // null.
            close();
        }
        return result;
    }

    /**
     * Sets closed, then shuts the connection manager down once; failures are logged and not
     * thrown, so calling it from send's finally does not replace send's own exception.
     */
    @Override
    public final void close() {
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

    @Override
    public final void cancel() {
        try {
            if (client != null) {
                // cancelled is set before abort, because the abort can make a blocked send fail
                // with a SocketException whose handler reads this flag.
                cancelled = true;
                if (request != null && !request.isAborted()) {
                    request.abort();
                    request = null;
                }
                // Idle connections are closed at once before the full shutdown; a cancel after
                // close finds client null and does nothing.
                client.getConnectionManager().closeIdleConnections(0, TimeUnit.SECONDS);
                client.getConnectionManager().shutdown();
                client = null;
            }
        } catch (Exception t) {
            LogUtils.error(getClass(), t);
        }
    }
}
