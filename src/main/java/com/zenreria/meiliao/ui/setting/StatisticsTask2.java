/*
 * Requests statistics for the current phone in the background, behind a spinner that the task
 * builds itself from the given context and message. doInBackground calls fetchStatistics. That
 * method attaches a plain handler to the dialog, posts the phone number with A set to 2, and
 * returns the JSON, an error string, the RequestException or null. onPostExecute closes the
 * dialog, passes JSON to the activity and shows any error string.
 */
package com.zenreria.meiliao.ui.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpHandlers;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.net.RequestException;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.LoadingDialog;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.UiHelper;

/**
 * 统计信息
 * 
 * @ClassName: StatisticsTask2
 * 
 */
final class StatisticsTask2 extends AsyncTask<Object, Void, Object> {

	private StatisticsActivity activity = null;
	private LoadingDialog dialog;

	public StatisticsTask2(StatisticsActivity activity, Context context, String message) {
		this.activity = activity;
		dialog = new LoadingDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The dialog is cancelable, unlike the one in CouponTask, so the back key can close it
		// while the request runs.
		dialog.setCancelable(true);
		dialog.setMessage(message);
	}

	@Override
	protected void onPreExecute() {
		dialog.show();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchStatistics();
	}

	/**
	 * Only a JSONObject reaches the activity. An error string is shown in a dialog; a
	 * RequestException and null are dropped once the dialog closes.
	 */
	@Override
	protected void onPostExecute(Object result) {
		// 关闭提示窗口
		dialog.dismiss();

		try {
			if (result instanceof JSONObject) {
				StatisticsActivity.handlePackageResult(activity, (JSONObject) result);
			} else if (result instanceof String) {
				UiHelper.showConfirmDialog(activity, (String) result);
			}
		} catch (JSONException e) {
			// JSONException from handlePackageResult is caught before the general catch, but both
			// only log, so a parse error leaves the user with no message.
			LogUtils.logException(getClass(), e);
		} catch (Exception e) {
			LogUtils.logException(getClass(), e);
		}
	}

	private Object fetchStatistics() {
		Object result = null;
		BaseHttpHandler handler = null;
		HttpResult request = null;
		try {
			handler = HttpHandlers.createPlainHandler(activity);
			request = new HttpResult();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Phone", DeviceInfo.getPhoneNumber(activity)));
			params.add(new BasicNameValuePair("A", "2"));
			request.setParams(params);
			dialog.setHttpHandler(handler);
			HttpResult response = handler.send(request, ApiConstants.suiteInfoAction);
			if (response == null) {
				result = "网络无响应，请求失败，请稍候重试";
			} else {
				int statusCode = response.getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					result = response.getJson();
				} else {
					result = BaseHttpHandler.getErrorMessage(statusCode);
				}
			}
		} catch (UnknownHostException e) {
			// UnknownHostException and ClientProtocolException are IOExceptions, so these catches
			// must come before the IOException catch to keep their own messages.
			LogUtils.logException(getClass(), e);
			result = "无法连接，请确认网络正常（错误代码：0003）";
		} catch (ClientProtocolException e) {
			LogUtils.logException(getClass(), e);
			result = ApiConstants.requestFailedMessage;
		} catch (RequestException e) {
			result = e;
			LogUtils.log("you canceled this request.");
		} catch (IOException e) {
			LogUtils.logException(getClass(), e);
			// Timeouts give the 0005 message; any other IO failure gives 0004.
			if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
				result = "连接超时，请确认网络正常（错误代码：0005）";
			} else {
				result = "无法连接，请确认网络正常（错误代码：0004）";
			}
		} catch (Exception e) {
			// Any other failure leaves result null, which onPostExecute ignores.
			LogUtils.logException(getClass(), e);
		}
		return result;
	}
}
