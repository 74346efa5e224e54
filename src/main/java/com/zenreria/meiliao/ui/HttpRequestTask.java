/*
 * Network test helper for TestNetworkActivity. sendRequest builds a fresh DefaultHttpClient with
 * the base class's timeouts and buffer size. It posts the request's form parameters plus a fixed
 * "Flag" field to the URL, optionally through an HTTP proxy. It tells the activity's handler to
 * show a waiting text, executes the POST and returns the status code. close() shuts the client
 * down and runs in sendRequest's finally block, so it runs whether the call returns or throws.
 */
package com.zenreria.meiliao.ui;

import android.content.Context;
import android.os.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;

/**
 * 测试请求
 */
final class HttpRequestTask extends BaseHttpHandler {
    private TestNetworkActivity testActivity;
    /**
     * Created anew by each sendRequest and set to null by close().
     */
    private DefaultHttpClient httpClient;
    private HttpPost httpPost;

    public HttpRequestTask(TestNetworkActivity testActivity, Context context) {
        super(context);
        this.testActivity = testActivity;
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void close() {
        // Errors from shutdown are logged rather than thrown, so close() inside a finally block
        // cannot replace the exception of a failed request.
        try {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
                httpClient = null;
            }
        } catch (Exception e) {
            LogUtils.logError(getClass(), e);
        }
    }

    @Override
    public final HttpResult send(HttpResult data, String url) {
        return null;
    }

    public final int sendRequest(HttpResult request, String url, String ip, int port) throws IOException {
        try {
            // HTTP请求参数
            BasicHttpParams httpParam = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParam, HTTP_CONNECT_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParam, HTTP_READ_TIMEOUT);
            HttpConnectionParams.setSocketBufferSize(httpParam, SOCKET_BUFFER_SIZE);

            httpClient = null;
            httpClient = new DefaultHttpClient(httpParam);

            httpPost = new HttpPost(StringUtils.toPlainUrl(url));

            // The request's parameters are used when there are any; otherwise an empty list of
            // capacity 2 is used, so the Flag field is sent in every case.
            List<NameValuePair> postParams = null;
            if (request != null) {
                postParams = request.getParams();
            }
            if (postParams == null) {
                postParams = new ArrayList<NameValuePair>(2);
            }

            postParams.add(new BasicNameValuePair("Flag", "100004"));
            // The proxy is set only when ip is non-empty and port is positive; for example, port 0
            // keeps the direct route.
            if (!StringUtils.isEmpty(ip) && port > 0) {
                HttpHost httpHost = new HttpHost(ip, port);
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
            }

            // In Apache HttpClient this constructor can throw UnsupportedEncodingException, an
            // IOException, which is why the method declares IOException.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postParams);

            httpPost.setEntity(entity);

            // The message keeps the default what of 0 and carries the waiting text as obj;
            // testActivity.handler must be non-null at this point.
            Message msg = new Message();
            msg.obj = "正在请求中，请稍候(大概20秒)...";
            testActivity.handler.sendMessage(msg);

            // Blocks the calling thread until a response arrives or a timeout ends the wait.
            HttpResponse httpResponse = httpClient.execute(httpPost);

            // Only the status line is read; the body is left unread, and the finally block then
            // shuts down the connection manager.
            return httpResponse.getStatusLine().getStatusCode();
        } finally {
            this.close();
        }
    }
}
