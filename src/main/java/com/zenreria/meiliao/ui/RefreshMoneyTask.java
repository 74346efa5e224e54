/*
 * Fetches account balances in the background and shows them on MoneyPromptActivity. onPreExecute
 * swaps the refresh icon for a progress bar. doInBackground sends the first request to the
 * account-info action. onPostExecute restores the icon, writes a failure title, and replaces it
 * only when the reply's ret is 0. The formatted balance line is also kept in the activity's static
 * message field.
 */
package com.zenreria.meiliao.ui;

import android.os.AsyncTask;
import android.view.View;

import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.UiHelper;

import org.json.JSONObject;

import java.net.HttpURLConnection;

@SuppressWarnings("rawtypes")
final class RefreshMoneyTask extends AsyncTask {

    private MoneyPromptActivity activity;

    RefreshMoneyTask(MoneyPromptActivity moneyPromptActivity) {
        this.activity = moneyPromptActivity;
    }

    /**
     * Three outcomes are possible. If there is no network, it returns the offline notice String
     * without sending anything. It returns the JSON when the status is 200. It returns null for a
     * null response, any other status, or an exception, which is only logged.
     */
    private Object requestMoney(
            com.zenreria.meiliao.net.HttpResult... requests) {
        Object result = null;
        try {
            // 判断网络连接情况
            if (!UiHelper.isNetworkConnected(activity.context)) {
                result = "无法连接，请确认网络正常 （错误代码：0001）";
            } else {
                com.zenreria.meiliao.net.HttpResult responseResult = com.zenreria.meiliao.net.HttpHandlers
                        .createLegacyHandler(activity.context, 15000, 15000)
                        .send(requests[0],
                                com.zenreria.meiliao.config.ApiConstants.accountInfoAction);
                if (responseResult != null
                        && responseResult.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    result = responseResult.getJson();
                }
            }
        } catch (Exception e) {
            LogUtils.error(getClass(), e);
        }

        return result;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // params is an Object array holding HttpResults; only the first element is sent.
        return requestMoney((com.zenreria.meiliao.net.HttpResult) params[0]);
    }

    protected final void onPreExecute() {
        activity.refreshIcon.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    protected final void onPostExecute(Object result) {
        if (activity.refreshIcon != null) {
            activity.refreshIcon.setVisibility(View.VISIBLE);
        }
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
        if (activity.refreshIcon != null) {
            activity.refreshIcon.setEnabled(true);
        }
        // This is set before the result is examined. It stays on screen unless a ret of 0 replaces
        // it below.
        activity.titleText.setText("请求失败，请稍候重试");

        // 业务处理
        if (result == null) {
            // A null or String result only triggers the failure prompt on the first load; later
            // refreshes change nothing but the title.
            if (activity.isFirstLoad) {
                activity.promptFailedMessage();
            }
        } else if (result instanceof String) {
            if (activity.isFirstLoad) {
                activity.promptFailedMessage();
            } else {
                String log = "RefreshMoneyTask result-->" + result.toString();
            }
        } else if (result instanceof org.json.JSONObject) {
            try {
                JSONObject json = ((JSONObject) result);
                String ret = json.optString("ret");
                int retCode = 0;
                // Only values of at most two characters, such as "0" or "-1", are parsed; a longer
                // ret shows a toast and stops. A missing ret becomes an empty string and is also
                // passed to parseInt.
                if (ret.length() <= 2) {
                    retCode = com.zenreria.meiliao.util.StringUtils.parseInt(ret);
                } else {
                    UiHelper
                            .showToast(
                                    activity.context,
                                    "请求失败，请稍候重试");
                    return;
                }
                if (retCode == -1) {
                    String log = "RefreshMoneyTask ret-->" + ret;
                } else if (retCode == 0) {
                    // If data is absent, getJSONObject throws, and the catch below shows the
                    // processing-error toast. A missing balance key leaves that amount empty; for
                    // example, only BasicBalance 12.5 gives "账户余额: 12.5 元; 赠送余额:  元。".
                    JSONObject data = json.getJSONObject("data");
                    String mainMoney = "";
                    String freeMoney = "";
                    if (data.has("BasicBalance")) {
                        mainMoney = data.getString("BasicBalance");
                    }
                    if (data.has("SendBalance")) {
                        freeMoney = data.getString("SendBalance");
                    }

                    MoneyPromptActivity.message = "账户余额: " + mainMoney + " 元; "
                            + "赠送余额: " + freeMoney + " 元。";
                    // 刷新界面上的账户信息
                    activity.titleText.setText(MoneyPromptActivity.message);
                } else {
                    // Any other code becomes a toast text produced by getErrorMessage.
                    String message = com.zenreria.meiliao.util.StringUtils.getErrorMessage(
                            json, retCode);
                    UiHelper.showToast(activity.context, message);
                }
            } catch (Exception e) {
                LogUtils.error(getClass(), e);
                String message = "抱歉，在处理服务器响应的结果时发生错误，请稍候重试。";
                UiHelper.showToast(activity.context, message);
            }
        } else if (!(result instanceof Exception)) {
            UiHelper.showToast(activity.context,
                    "抱歉，没有获取到服务器响应的结果，请稍候重试。");
        }

    }
}
