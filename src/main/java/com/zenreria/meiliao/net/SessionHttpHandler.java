/*
 * Sends one signed GET request. send builds the URL from StringUtils.toSessionUrl, the caller's
 * non-empty parameters, the Hamc pair from applySession, an Skey pair, and fixed Flag, Btype, Ver,
 * sim and date pairs. It passes the request to executeRequest and closes the client in its finally
 * block. Unlike PlainHttpHandler it adds Skey, taken from UserSession.skey or, when that is empty,
 * from the stored config, which is then cached in UserSession. cancel aborts the pending GET and
 * sets cancelled, turning a resulting SocketException into RequestException.
 */
package com.zenreria.meiliao.net;

import android.content.Context;

import com.zenreria.meiliao.config.UserSession;
import com.zenreria.meiliao.database.ConfigDao;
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
 * HTTP请求处理器，完成必要的会话注入，使用Get方法请求网络
 */
public final class SessionHttpHandler extends BaseHttpHandler {
    /**
     * 发出HTTP 请求的客户端
     */
    private DefaultHttpClient client;

    /**
     * 客户端请求对象
     */
    private HttpGet request;

    /**
     * 创建HTTP 请求处理器对象
     *
     * @param context 全局的上下文对象
     */
    public SessionHttpHandler(final Context context) {
        super(context);
        client = createClient(HTTP_CONNECT_TIMEOUT, HTTP_READ_TIMEOUT);
    }

    /**
     * 创建HTTP 请求处理器对象
     *
     * @param context        全局的上下文对象
     * @param connectTimeout 超时时间 单位：毫秒
     * @param readTimeout    数据返回超时时间 单位：毫秒
     */
    public SessionHttpHandler(final Context context,
                              final int connectTimeout,
                              final int readTimeout) {
        super(context);
        client = createClient(connectTimeout, readTimeout);
    }

    /*
     * 创建HTTP 请求客户端
     *
     * @param connectTimeout 超时时间 单位：毫秒
     * @param readTimeout 数据返回超时时间 单位：毫秒
     *
     * @return HTTP 请求客户端对象
     */
    private static DefaultHttpClient createClient(final int connectTimeout,
                                                  final int readTimeout) {
        // Builds a new client per handler, with connect and read timeouts in milliseconds.
        final BasicHttpParams params = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
        HttpConnectionParams.setSoTimeout(params, readTimeout);
        HttpConnectionParams.setSocketBufferSize(params, SOCKET_BUFFER_SIZE);

        return new DefaultHttpClient(params);
    }

    /**
     * 请求
     *
     * @param data HTTP 请求的内容对象
     * @param url  请求的Socket 地址
     */
    @Override
    public final HttpResult send(final HttpResult data, final String url) throws IOException, RequestException {
        HttpResult result = null;
        try {
            final StringBuffer address = new StringBuffer(StringUtils.toSessionUrl(url));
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
            // Null or empty values are skipped and the rest are URL-encoded, so a value a&b is
            // sent as a%26b.
            for (int i = 0; i < len; i++) {
                param = params.get(i);
                if (param != null) {
                    value = param.getValue();
                    if (!StringUtils.isEmpty(value)) {
                        address.append('&').append(param.getName()).append('=').append(URLEncoder.encode(value));
                    }
                }
            }

            // Called before Skey is read, so the signing pair comes before Skey in the URL.
            applySession(context, data, params, address);

            // skey 为空时从配置中读取
            if (StringUtils.isEmpty(UserSession.skey)) {
                // The config value is cached in UserSession for every later handler. If it is also
                // empty, the lookup repeats on the next send.
                UserSession.skey = new ConfigDao(context).getConfig("skey");
            }

            // Appended unencoded; a null skey is written as the text "null".
            address.append('&')
                    .append("Skey")
                    .append('=')
                    .append(UserSession.skey);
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
            // The body runs once. The result is kept only when the status is below 500 and the
            // JSON ret is not 21, e.g. 200 with ret 0 is returned and 503 gives null.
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
            // Unlike PlainHttpHandler, the SocketException is not logged here before it is
            // rethrown or wrapped.
            if (cancelled) {
                // 直接抛出异常，让调用者知道这是一个被取消的请求
                throw new RequestException(se);
            } else {
                throw se;
            }
        } finally {
            // Runs on every path, so each handler carries out one send.
            close();
        }

        return result;

    }

    /**
     * 关闭处理器，清理资源
     */
    @Override
    public final void close() {
        try {
            closed = true;
            if (client != null) {
                client.getConnectionManager().shutdown();
                client = null;
            }
        } catch (Exception e) {
            LogUtils.error(getClass(), e);
        }
    }

    /**
     * 取消
     */
    @Override
    public final void cancel() {
        try {
            // cancelled is set only while a client exists; after close, cancel does nothing.
            if (client != null) {
                cancelled = true;
                if (request != null && !request.isAborted()) {
                    // Aborting makes a blocked execute in send fail. Because cancelled is already
                    // true, a SocketException from it reaches the caller as RequestException.
                    request.abort();
                    request = null;
                }
                // client is set to null after shutdown, so the close in send's finally only marks
                // closed.
                client.getConnectionManager().closeIdleConnections(0, TimeUnit.SECONDS);
                client.getConnectionManager().shutdown();
                client = null;
            }
        } catch (Exception e) {
            LogUtils.error(getClass(), e);
        }
    }
}
