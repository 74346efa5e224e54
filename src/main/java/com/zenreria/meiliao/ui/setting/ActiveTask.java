/*
 * Fetches the activity list on a background thread while a loading dialog supplied by the caller
 * is shown. onPreExecute shows the dialog and doInBackground runs fetchActive. onPostExecute then
 * dismisses the dialog before passing the result on. fetchActive produces the response JSON on
 * status 200, a user-facing error string for a missing response, a bad status or a network
 * failure, or null for any other exception.
 */
package com.zenreria.meiliao.ui.setting;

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

import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpHandlers;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.net.RequestException;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.LoadingDialog;
import com.zenreria.meiliao.util.LogUtils;

/**
 * 获取活动列表项
 * 
 * @ClassName: ActiveTask
 * 
 */
final class ActiveTask extends AsyncTask<Object, Integer, Object> {

	/**
	 * Lists activities. Unlike the other tasks, a cancelled request becomes a readable message.
	 * Every result, including null, goes to ActiveActivity.handleNewsResponse.
	 */
	private ActiveActivity activity;
	/**
	 * The caller creates and configures this dialog; the task only shows it, attaches the HTTP
	 * handler to it and dismisses it.
	 */
	private LoadingDialog dialog;

	public ActiveTask(ActiveActivity activity, LoadingDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	protected void onPreExecute() {
		dialog.show();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchActive();
	}

	/**
	 * handleNewsResponse gets the raw result: a JSONObject, an error String, or null. It must handle all
	 * three.
	 */
	@Override
	protected void onPostExecute(Object result) {
		dialog.dismiss();
		//更新活动列表
		ActiveActivity.handleNewsResponse(activity, result);
	}

	/**
	 * 请求服务器
	 */
	private Object fetchActive() {
		Object result = null;
		BaseHttpHandler handler = null;
		HttpResult request = null;
		try {
			// Uses the plain handler, while CouponTask uses the legacy one.
			handler = HttpHandlers.createPlainHandler(activity);
			
			request = new HttpResult();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Phone", DeviceInfo.getPhoneNumber(activity)));
			
			// Sends the newest news id the activity already has, read through getLatestNewsId.
			params.add(new BasicNameValuePair("Id", String.valueOf(activity.getLatestNewsId())));
						// 取得活动ID
			request.setParams(params);
			
			// The handler is attached before send, so the dialog holds it for the whole request.
			dialog.setHttpHandler(handler);
			
			HttpResult response = handler.send(request, ApiConstants.activityAction);
			// A missing response becomes a retry message, so this case never reaches the activity
			// as null.
			if (response == null) {
				result = "网络无响应，请求失败，请稍候重试";
			} else {
				int statusCode = response.getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					result = response.getJson();
				} else {
					// Any status other than 200, such as 404 or 500, is turned into text by
					// BaseHttpHandler.getErrorMessage.
					result = BaseHttpHandler.getErrorMessage(statusCode);
				}
			}
			
		} catch (UnknownHostException e) {
			// UnknownHostException and ClientProtocolException are both IOExceptions, so these
			// catches must stay above the IOException catch, or they would get its generic 0004
			// message instead.
			LogUtils.logException(getClass(), e);
			result = "无法连接，请确认网络正常（错误代码：0003）";
		} catch (ClientProtocolException e) {
			LogUtils.logException(getClass(), e);
			result = ApiConstants.requestFailedMessage;
		} catch (RequestException e) {
			LogUtils.log("you canceled this request.");
			result = "您已取消请求操作。";
		} catch (IOException e) {
			LogUtils.logException(getClass(), e);
			// Timeouts get the 0005 message; every other IO failure falls through to 0004.
			if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
				result = "连接超时，请确认网络正常（错误代码：0005）";
			} else {
				result = "无法连接，请确认网络正常（错误代码：0004）";
			}
		} catch (Exception e) {
			// Any other failure returns null to handleNewsResponse.
			LogUtils.logException(getClass(), e);
		}
		return result;
	}
}
