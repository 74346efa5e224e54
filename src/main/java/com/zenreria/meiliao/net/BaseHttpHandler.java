/*
 * Base for the GET handlers. Subclasses build a URL, call applySession to add the signing pair,
 * then pass the request to executeRequest. executeRequest picks a route in configureProxy, runs
 * the request and parses a 200 reply as JSON. The constructor reads the SIM type from
 * UserSession.imsi, and getProxyIp turns that type into a proxy address on mobile networks. The
 * static proxyUsed and defaultProxy carry the proxy choice across handlers: any response sets them
 * and an IOException clears them.
 */
package com.zenreria.meiliao.net;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zenreria.meiliao.config.ContactUris;
import com.zenreria.meiliao.config.UserSession;
import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP请求处理器的抽象基类，实现了HTTP处理器的通用方法和一些公共常量
 */
public abstract class BaseHttpHandler {
    /**
     * 连接网络的方式(1为Net;2为Wifi)
     */
    private int connectionMode;
    /**
     * HTTP 连接超时时间
     */
    protected static final int HTTP_CONNECT_TIMEOUT = 20000;
    /**
     * HTTP 读取数据数据返回时间
     */
    protected static final int HTTP_READ_TIMEOUT    = 20000;
    /**
     * socket最大的缓冲区，单位byte
     */
    protected static final int SOCKET_BUFFER_SIZE = 8192;

    /**
     * 全局上下文对象
     */
    protected Context context;

    /**
     * 网络运营商（1=移动；2=电信；3=联通；-1=未知）
     */
    private int simType;

    // 是否已被回收，由子类的 close() 设置
    protected boolean closed;

    /**
     * 是否被取消了
     */
    protected boolean cancelled;

    /**
     * Proxy this handler put on its client, or null. configureProxy fills it on a mobile network
     * and clears it when it is already set while proxyUsed is false. executeRequest copies it to
     * defaultProxy.
     */
    private HttpHost proxyHost;

    /**
     * Static, so shared by every handler. It becomes true once client.execute returns a response
     * of any status, and false after an IOException in executeRequest. While it is true,
     * configureProxy reuses defaultProxy instead of reading the APN.
     */
    public static boolean proxyUsed = false;
    /**
     * Holds the proxyHost of the handler whose execute last returned. configureProxy applies it
     * only while proxyUsed is true and it is non-null.
     */
    public static HttpHost defaultProxy = null;

    /**
     * 创建HTTP 处理器对象
     */
    public BaseHttpHandler(final Context context) {
        this.context = context;

        // Runs in the constructor, so it may fill UserSession.imsi from the telephony service
        // before the first send.
        this.simType = detectSimType();
    }

    /**
     * 将服务器验签参数加入发送的请求参数
     *
     * @param context 全局的上下文对象
     * @param data    HTTP 请求内容对象
     * @param params  请求参数集合
     * @param address 请求地址
     */
    protected static void applySession(final Context context,
                                       final HttpResult data,
                                       final ArrayList<BasicNameValuePair> params,
                                       final StringBuffer address) {
        // ses first holds the stored session id and is later reused for the text to sign.
        String ses = "";
        String value = null;
        // 会话编号为空时，先从数据库读取
        if (StringUtils.isEmpty(UserSession.sessionId)) {
            // A failed read is only logged; sessionId then stays empty, so no token is made unless
            // UserSession.token is already set.
            try {
                final ConfigDao session = new ConfigDao(context);
                ses = session.getConfig("sesId");
                if (!StringUtils.isEmpty(ses)) {
                    UserSession.sessionId = ses;
                }
            } catch (Exception e) {
                LogUtils.error(StringUtils.class, e);
            }
        }
        String token;
        // A cached UserSession.token is used as is. Otherwise a token is computed only when a
        // session id exists, from data's body or, if that is empty, from the Phone parameter.
        if (StringUtils.isEmpty(UserSession.token)) {
            // 已有会话编号时，根据手机号计算验签
            if (!StringUtils.isEmpty(UserSession.sessionId)) {
                ses = data != null ? data.getBody() : null;
                if (StringUtils.isEmpty(ses)) {
                    // params must be non-null on this path; both handlers always pass a list.
                    final int len = params.size();
                    BasicNameValuePair param = null;
                    for (int i = 0; i < len; i++) {
                        param = params.get(i);
                        if (param != null &&
                                "Phone".equals(param.getName())) {
                            value = param.getValue();
                            if (!StringUtils.isEmpty(value)) {
                                ses = value;
                            }
                        }
                        // This runs for every pair, not only Phone ones. After the loop, data's
                        // body holds the last Phone value seen, or null if there is none, so a
                        // later call with the same data signs that body.
                        if (data != null) {
                            data.setBody(value);
                        }
                    }
                }
                token = StringUtils.computeHmac(ses);
            } else {
                token = null;
            }
        } else {
            token = UserSession.token;
        }

        // 有验签时才加入，否则不加入
        if (!StringUtils.isEmpty(token)) {
            if (params != null) {
                // In both handlers params is data's own list, so the Hamc pair stays in it after
                // the call. The URL copy is appended without encoding.
                params.add(new BasicNameValuePair("Hamc", token));
            }

            if (address != null) {
                address.append('&')
                        .append("Hamc")
                        .append('=')
                        .append(token);
            }

            // 标记为 8 时回写验签
            if (data != null && data.getRetryFlag() == 8) {
                UserSession.token = token;
            }
        }
    }

    /**
     * 获取异常显示字符串
     */
    public static String getErrorMessage(final int code) {
        String retString = "";
        // 502 and 503 give the maintenance text and -200 gives the bad-data text without a code.
        // Every other code gets the generic text with the code, e.g. 404 gives
        // 请求失败，请稍候重试（错误代码：404）.
        switch (code) {
            case 502:
            case 503: {
                retString = "服务器正在维护中，请稍候重试";
                retString += "（错误代码：" + code + "）";
                break;
            }
            case -200:
                retString = "请求失败，服务器返回异常数据，请稍候重试。";
                break;
            case 401:
            case 403:
            case 404:
            case 406:
            case 400: {
                retString = "请求失败，请稍候重试";
                retString += "（错误代码：" + code + "）";
                break;
            }
            case 500: {
                retString = "请求失败，请稍候重试";
                retString += "（错误代码：" + code + "）";
                break;
            }
            default: {
                retString = "请求失败，请稍候重试";
                retString += "（错误代码：" + code + "）";
                break;
            }
        }

        return retString;
    }

    /**
     * 检测网络运营商
     *
     * @return 移动 = 1, 电信 = 2, 联通 = 3, 未知 = -1
     */
    public final int detectSimType() {
        // The result depends only on the prefix of UserSession.imsi. It is -1 when the IMSI is
        // still empty after the telephony lookup or matches none of the prefixes.
        if (StringUtils.isEmpty(UserSession.imsi)) {
            // The IMSI found here is cached in UserSession for later handlers and for the sim URL
            // parameter.
            UserSession.imsi = StringUtils.getSubscriberId(context.getSystemService(Context.TELEPHONY_SERVICE));
            if (StringUtils.isEmpty(UserSession.imsi)) {
                return -1;
            }
        }

        // 检测移动
        if (UserSession.imsi.startsWith("46000") ||
                UserSession.imsi.startsWith("46002") ||
                UserSession.imsi.startsWith("46007")) {
            return 1;
        }

        // 检测电信
        if (UserSession.imsi.startsWith("46003")) {
            return 2;
        }

        // 检测联通
        if (UserSession.imsi.startsWith("46001")) {
            return 3;
        }

        return -1;
    }


    /**
     * 发送HTTP 请求，并获取处理的返回结果对象
     *
     * @param data HTTP 请求内容对象
     * @param url  请求的Socket 地址
     * @return 网络请求的结果对象
     */
    public abstract HttpResult send(HttpResult data, String url) throws IOException, RequestException;

    /**
     * 关闭处理器，清理资源
     */
    public abstract void close();

    /**
     * 取消
     */
    public abstract void cancel();

    /**
     * Picks the route for the next execute and records the network kind in connectionMode: 2 for
     * Wi-Fi, 1 otherwise. Wi-Fi is detected first from the supplicant state, then from the first
     * connected or connecting ConnectivityManager entry. A null client or context changes nothing.
     */
    private void configureProxy(final DefaultHttpClient client, final int reTryStatus) throws IOException {
        try {
            if (client == null || context == null) {
                return;
            }

            boolean isWifi = false;
            // 根据网络状态对核心参数进行设置
            final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    SupplicantState supState = wifiInfo.getSupplicantState();
                    if (supState != null && (supState == SupplicantState.ASSOCIATED
                            || supState == SupplicantState.ASSOCIATING
                            || supState == SupplicantState.COMPLETED)) {
                        isWifi = true;
                        LogUtils.log("the network(WM) is on WIFI! ");
                    }
                }
            }

            if (!isWifi) {
                ConnectivityManager connManager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo[] infos = null;
                if (connManager != null) {
                    infos = connManager.getAllNetworkInfo();
                }

                if (infos == null) {
                    LogUtils.log("the networks is unavailable!");
                }

                NetworkInfo activeInfo = null;
                // Picks the first network that is connected or connecting; activeInfo is reset for
                // every other entry, so no earlier non-matching entry is kept.
                for (final NetworkInfo info : infos) {
                    if (info != null) {
                        activeInfo = info;
                        final NetworkInfo.State state = info.getState();
                        if (state == NetworkInfo.State.CONNECTED
                                || state == NetworkInfo.State.CONNECTING) {
                            break;
                        } else {
                            activeInfo = null;
                        }
                    }

                }

                if (activeInfo == null) {
                    LogUtils.log("can't found an available network.");
                } else {
                    String networkName = activeInfo.getTypeName();
                    // The type name is checked as well.
                    isWifi = (activeInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                            (networkName != null && networkName.equalsIgnoreCase("wifi")));

                    if (isWifi) {
                        LogUtils.log("the network is on WIFI!");
                    }
                }
            }

            // WIFI 模式下不设置代理
            if (isWifi) {
                connectionMode = 2;
                return;
            }

            // 上次请求成功后，沿用当时的代理
            if (proxyUsed) {
                // Because proxyUsed is static, a response received by any earlier handler makes
                // this one reuse that proxy without reading the APN. When defaultProxy is null, no
                // proxy is set.
                if (defaultProxy != null) {
                    client.getParams().setParameter(
                            ConnRoutePNames.DEFAULT_PROXY, defaultProxy);
                }
            } else if (proxyHost == null) {
                // 移动网络下根据 APN 设置代理
                String proxyString = null;
                // On the first try (reTryStatus 0), the first row of ContactUris.carrierUri
                // supplies the APN proxy. Later tries skip the query and use getProxyIp directly.
                if (reTryStatus == 0) {
                    Cursor c = context.getContentResolver().query(ContactUris.carrierUri, null, null, null, null);
                    if (c == null || !c.moveToNext()) {
                        // 未找到信息
                    } else {
                        String apnProxy = c.getString(c.getColumnIndex("proxy"));
                        int port = c.getInt(c.getColumnIndex("port"));
                        LogUtils.log("Read: the network proxy:"
                                + apnProxy + "\tPort:" + port);

                        proxyString = apnProxy;
                        // APN 配置了代理时，优先使用运营商默认代理
                        if (!StringUtils.isEmpty(apnProxy) && port > 0) {
                            proxyString = getProxyIp();
                            if (proxyString == null) {
                                proxyString = apnProxy;
                            }
                        }
                    }
                    if (c != null) {
                        c.close();
                    }
                } else {
                    proxyString = getProxyIp();
                }

                if (!StringUtils.isEmpty(proxyString)) {
                    // Port 80 is used whatever port the APN row gave.
                    proxyHost = new HttpHost(proxyString, 80);
                    client.getParams().setParameter(
                            ConnRoutePNames.DEFAULT_PROXY, proxyHost);
                }
            } else {
                // Reached when proxyUsed is false but this handler already had a proxy. The choice
                // is dropped and nothing is set on the client.
                proxyHost = null;
            }
            connectionMode = 1;
        } catch (Exception t) {
            // An IOException with an empty message is rethrown to executeRequest. Any other
            // failure is only logged, and the request goes ahead with whatever was already set.
            if (t instanceof IOException &&
                    StringUtils.isEmpty(((IOException) t).getMessage())) {
                throw (IOException) t;
            }
            LogUtils.error(getClass(), t);
        }
    }

    /**
     * 获取ProxyIp
     *
     * @return proxyIp
     */
    private String getProxyIp() {
        String proxyString = null;
        // Types 1 and 3 share one address and type 2 has its own; -1 or any other value gives
        // null.
        switch (simType) {
            case 1:
            case 3:
                proxyString = "10.0.0.172";
                break;
            case 2:
                proxyString = "10.0.0.200";
                break;

            default:
                break;
        }

        return proxyString;
    }


    /**
     * 执行网络请求
     *
     * @param retryStatus 重试状态
     * @param client 请求句柄
     * @param input  输入参数
     * @return HttpResult 网络请求返回结果
     */
    protected final HttpResult executeRequest(final int retryStatus,
                                              final DefaultHttpClient client,
                                              final HttpUriRequest input) throws IOException {
        // Null is returned only when an IOException is swallowed, which needs retryStatus below 0.
        HttpResult result = null;
        try {
            // 先重新调整网络状态
            configureProxy(client, retryStatus);

            final HttpResponse response = client.execute(input);
            // This is set as soon as any response arrives, before the status is checked, so even a
            // 500 marks the proxy as usable for later handlers.
            proxyUsed = true;
            defaultProxy = proxyHost;

            final int statusCode = response.getStatusLine().getStatusCode();
            result = new HttpResult();
            result.setStatusCode(statusCode);

            // Replies other than 200 keep only their status code; body and JSON stay null.
            if (statusCode == HttpStatus.SC_OK) {
                // A 200 without an entity keeps status 200 and gets error text with code 0001, so
                // callers must also check body or JSON.
                if (response.getEntity() == null) {
                    // 如果无法连接
                    String errorMessage = "无法连接，请确认网络正常"
                            + " （错误代码："
                            + "0001" + "）";

                    result.setErrorMessage(errorMessage);
                } else {
                    String entity = EntityUtils.toString(response.getEntity());
                    entity = StringUtils.cleanResponse(entity);
                    if (!StringUtils.isEmpty(entity)) {
                        result.setBody(entity);
                        // The body is stored before parsing. A parse failure goes to the
                        // JSONException handler, which builds a new result, so that body is lost.
                        JSONObject json = new JSONObject(entity);
                        result.setJson(json);

                        // 处理返回数据
                        StringUtils.handleResponse(context, json);
                    } else {
                        // 数据格式异常
                        result.setStatusCode(-200);
                    }
                }
            }
        } catch (JSONException e) {
            LogUtils.error(e.getClass(), e);
            // 服务器数据异常
            result = new HttpResult();
            result.setStatusCode(-200);
        } catch (IOException e) {
            LogUtils.error(getClass(), e);
            // After this, the next configureProxy stops reusing defaultProxy and chooses a proxy
            // again.
            proxyUsed = false;
            defaultProxy = null;

            // With retryStatus 0 or more, as both handlers pass, the exception always propagates.
            if (retryStatus + 1 > 0) {
                throw e;
            }
        }

        return result;
    }


    /**
     * 返回是否被关闭了，已经被回收
     *
     * @return true 已经关闭
     */
    public final boolean isClosed() {
        return closed;
    }
}
