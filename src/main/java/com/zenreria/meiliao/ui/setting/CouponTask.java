/*
 * Fetches the user's coupons in the background, behind a spinner dialog that the task builds
 * itself from the given context and message. doInBackground calls fetchCoupons, which posts the
 * phone number through a legacy handler attached to the dialog. The result is the response JSON,
 * an error string, the RequestException itself, or null. onPostExecute dismisses the dialog and
 * then routes that result.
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
 * 获取用户消费劵
 * 
 * @ClassName: CouponTask
 * 
 */
final class CouponTask extends AsyncTask<Object, Void, Object> {

	private CouponActivity activity;
	private LoadingDialog dialog;

	public CouponTask(CouponActivity activity, Context context, String message) {
		this.activity = activity;
		// Each task builds its own dialog, and setCancelable(false) stops the back key from
		// closing it while the request runs.
		dialog = new LoadingDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(false);
		dialog.setMessage(message);
	}

	@Override
	protected void onPreExecute() {
		dialog.show();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchCoupons();
	}

	/**
	 * Only a JSONObject is passed to handleCouponResponse. An error string is shown in a dialog;
	 * every other result is dropped silently after the dialog closes.
	 */
	@Override
	protected void onPostExecute(Object result) {
		dialog.dismiss();
		try {
			if (result instanceof JSONObject) {
				CouponActivity.handleCouponResponse(activity, (JSONObject) result);
			} else if (result instanceof String) {
				UiHelper.showConfirmDialog(activity, (String) result);
			}
		} catch (Exception e) {
			// Any exception from handleCouponResponse or from showing the dialog is logged and
			// swallowed, so a malformed response leaves the screen as it was.
			LogUtils.logException(getClass(), e);
		}
	}

	private Object fetchCoupons() {
		Object result = null;
		BaseHttpHandler handler = null;
		HttpResult request = null;
		try {
			// Uses the legacy handler, unlike the plain one in ActiveTask and StatisticsTask2.
			handler = HttpHandlers.createLegacyHandler(activity);
			request = new HttpResult();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Phone", DeviceInfo.getPhoneNumber(activity)));
			request.setParams(params);
			dialog.setHttpHandler(handler);
			HttpResult response = handler.send(request, ApiConstants.couponsAction);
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
			LogUtils.logException(getClass(), e);
			result = "无法连接，请确认网络正常（错误代码：0003）";
		} catch (ClientProtocolException e) {
			LogUtils.logException(getClass(), e);
			result = ApiConstants.requestFailedMessage;
		} catch (RequestException e) {
			// The exception object itself becomes the result; it is neither a JSONObject nor a
			// String, so onPostExecute shows nothing for it.
			result = e;
			LogUtils.log("you canceled this request.");
		} catch (IOException e) {
			LogUtils.logException(getClass(), e);
			// Timeouts map to the 0005 message, and any other IO failure maps to 0004.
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
