/*
 * Diagnoses connectivity in the background. Each step is reported through the activity's
 * sendMessage, and the final verdict goes through sendConfirm. The task first decides whether the
 * device is on Wi-Fi. If so, it tests a direct connection. Otherwise it tests the activity's
 * proxy, if one exists, or else a direct route, and falls back to other routes on failure. Every
 * verdict carries 200 on success and 100 on failure.
 */
package com.zenreria.meiliao.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.config.UserSession;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;

final class TestNetworkTask extends AsyncTask {

    private TestNetworkActivity activity;

    TestNetworkTask(TestNetworkActivity testNetworkActivity) {
        activity = testNetworkActivity;
    }

    /**
     * Returns the request's status code, or 0 when the activity is already destroyed or the
     * request throws. Exceptions are reported as text instead of propagating, so callers only need
     * to compare the result against 200.
     */
    private int testConnection(HttpRequestTask requestTask,
            HttpResult request, String proxyHost, int proxyPort) {
        int returnCode = 0;
        try {
            if (!activity.destroyed) {
                returnCode = requestTask.sendRequest(request,
                        ApiConstants.suggestAction, proxyHost, proxyPort);
                String msg = "测试结果："
                        + (returnCode == 200 ? "连网成功" : "连网失败,错误码："
                                + returnCode);
                activity.sendMessage(msg);
            }
        } catch (Exception e) {
            String errorDetail = e.toString();
            activity.sendMessage("测试结果：连网失败，失败详情：" + errorDetail);
            LogUtils.error(getClass(), e);
        }

        return returnCode;
    }

    protected final Object doInBackground(Object[] params) {
        // The cast requires execute to be called with HttpResult arguments; only requests[0] is
        // sent, once per attempt.
        HttpResult[] requests = (HttpResult[]) params;
        HttpRequestTask requestTask = new HttpRequestTask(activity, activity);
        activity.sendMessage("=========================");

        boolean netIsWifi = false;

        // 先检测WIFI
        WifiManager wifiManager = (WifiManager) activity
                .getSystemService(Context.WIFI_SERVICE);
        // An associated, associating or completed supplicant state counts as Wi-Fi, so a link that
        // is still connecting passes too.
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                SupplicantState supplicantState = wifiInfo.getSupplicantState();
                if (supplicantState != null) {
                    if (supplicantState == SupplicantState.ASSOCIATED
                            || supplicantState == SupplicantState.ASSOCIATING
                            || supplicantState == SupplicantState.COMPLETED) {
                        netIsWifi = true;
                    }
                }
            }
        }
        // In the fallback scan, the first info that is connected or connecting and is either of
        // Wi-Fi type or named wifi marks the device as on Wi-Fi and ends the loop.
        if (!netIsWifi) {
            NetworkInfo[] networkInfos = null;
            ConnectivityManager connectivity = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                // 取得全部网络类型信息
                networkInfos = connectivity.getAllNetworkInfo();
            }
            for (NetworkInfo info : networkInfos) {
                if (info != null) {
                    NetworkInfo.State state = info.getState();
                    if (state == NetworkInfo.State.CONNECTED
                            || state == NetworkInfo.State.CONNECTING) {
                        // 获取网络名称
                        String netName = info.getTypeName();
                        // Wifi连接时，返回的type为1，因此首先判断是否是WIFI
                        if (info.getType() == ConnectivityManager.TYPE_WIFI
                                || (netName != null && netName
                                        .equalsIgnoreCase("wifi"))) {
                            netIsWifi = true;
                            break;
                        }
                    }
                }
            }
        }

        if (netIsWifi) {
            activity.sendMessage("网络类型：Wifi");
            int result = testConnection(requestTask, requests[0], null, 0);
            if (result == 200) {
                activity.sendConfirm("您使用的Wifi网络是正常的", result);
            } else {
                activity.sendConfirm("您使用的Wifi网络是不正常的", 100);
            }
        } else {
            // A non-null array is read as a host at index 0 and an Integer port at index 1; null
            // means there is no proxy.
            Object[] apnInfo = activity.getProxyConfig();
            if (apnInfo != null) {
                // WAP
                String proxyHost = apnInfo[0].toString();
                int proxyPort = (Integer) apnInfo[1];
                activity.sendMessage("网络类型：WAP");
                activity.sendMessage("代理地址：" + proxyHost + ":" + proxyPort);
                int result = testConnection(requestTask, requests[0],
                        proxyHost, proxyPort);
                if (result == 200) {
                    // A working proxy on a port other than 80 still counts as working, but the
                    // verdict suggests a direct route or port 80.
                    if (proxyPort == 80) {
                        activity.sendConfirm("您使用的WAP网络是正常的", result);
                    } else {
                        String msg = "您使用的WAP网络是正常的，但代理端口为" + proxyPort
                                + "，可能致某些软件无法正常联网，您试试切换Net网络或把端口改为80";
                        activity.sendConfirm(msg, result);
                    }
                } else {
                    // The proxy failed, so a direct connection is tried next. If that also fails
                    // and the port was already 80, the test gives up. Otherwise the same host is
                    // tried on port 80; for example, port 8080 failing both ways leads to a third
                    // attempt on host:80.
                    activity.sendMessage("=========================");
                    activity.sendMessage("WAP网络无法连接，尝试Net网络");
                    activity.sendMessage("网络类型：Net");
                    activity.sendMessage("代理地址：无");
                    result = testConnection(requestTask, requests[0], null, 0);
                    if (result != 200) {
                        if (proxyPort == 80) {
                            activity.sendConfirm("您的手机网络好像有点问题哟，请切换网络或重启手机", 100);
                        } else {
                            activity.sendMessage("=========================");
                            activity.sendMessage("Net网络也无法连接，尝试其他WAP网络");
                            activity.sendMessage("网络类型：WAP");
                            activity.sendMessage("代理地址："
                                    + proxyHost + ":80");
                            result = testConnection(requestTask, requests[0],
                                    proxyHost, 80);
                            if (result == 200) {
                                activity.sendConfirm("您默认的WAP网络是不正常的，但可以使用代理端口为80联网成功，您需要切换Net网络或把WAP网络的端口改为80", result);
                            } else {
                                activity.sendConfirm("您的手机网络好像有点问题哟，请切换网络或重启手机", 100);
                            }
                        }
                    } else {
                        activity.sendConfirm("您默认WAP网络是不正常的，但您手机可以使用Net网络，请切换网络到Net或重启手机", result);
                    }
                }
            } else {
                activity.sendMessage("网络类型：Net");
                activity.sendMessage("代理地址：无");
                int result = testConnection(requestTask, requests[0], null, 0);
                if (result != 200) {
                    String proxyHost;
                    // There is no proxy and the direct test failed, so the SIM type picks a proxy
                    // host. Types 1 and 3 share one host and type 2 uses another. Any other type
                    // gives null, which ends the test with a SIM-card verdict that also shows the
                    // stored IMSI.
                    switch (requestTask.detectSimType()) {
                    case 1:
                    case 3:
                        proxyHost = "10.0.0.172";
                        break;
                    case 2:
                        proxyHost = "10.0.0.200";
                        break;
                    default:
                        proxyHost = null;
                        break;
                    }
                    if (StringUtils.isEmpty(proxyHost)) {
                        activity.sendMessage("=======================");
                        activity.sendMessage("代理地址：无法判断SIM卡类型");
                        activity.sendMessage("IMSI地址：" + UserSession.imsi);
                        activity.sendConfirm("无法获取您手机的SIM卡信息，请插入SIM卡或重启手机", 100);
                    } else {
                        activity.sendMessage("========================");
                        activity.sendMessage("Net网络无法连接，尝试WAP网络");
                        activity.sendMessage("网络类型：WAP");
                        // Only port 80 is tried here, since there is no configured port to fall
                        // back from.
                        int proxyPort = 80;
                        activity.sendMessage("代理地址：" + proxyHost
                                + ":" + proxyPort);
                        result = testConnection(requestTask, requests[0],
                                proxyHost, proxyPort);
                        if (result == 200) {
                            activity.sendConfirm("您默认Net网络是不正常的，但您手机可以使用WAP网络，请切换网络到WAP或重启手机", result);
                        } else {
                            activity.sendConfirm("您的手机网络好像有点问题哟，请切换网络或重启手机", 100);
                        }
                    }
                } else {
                    activity.sendConfirm("您使用的Net网络是正常的", result);
                }
            }
        }

        // The result is ignored by the empty onPostExecute; all output goes out through the
        // activity's messages.
        return null;
    }

    protected final void onPostExecute(Object result) {
    }
}
