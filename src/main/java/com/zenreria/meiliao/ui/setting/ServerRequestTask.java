/*
 * Loads the user's package information from the server on a background thread while a cancelable
 * spinner dialog is shown. request() sends the device phone number and the activity's packageFlag
 * to the suite-info action. It folds each outcome into one Object: the JSON body on HTTP 200, the
 * RequestException when the user cancels, or a message string for other failures. onPostExecute
 * closes the dialog and branches on that object's type. It hands JSON to
 * MyPackageActivity.showPackages, stays silent on cancellation and shows anything else in a
 * confirm dialog.
 */
package com.zenreria.meiliao.ui.setting;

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
 * 服务器套餐异步请求类
 */
final class ServerRequestTask extends AsyncTask<Object, Object, Object> {
	private MyPackageActivity activity;
	private LoadingDialog loadingDialog;

	/**
	 * The dialog is created up front so that onPreExecute and onPostExecute show and dismiss the
	 * same instance.
	 */
	public ServerRequestTask(MyPackageActivity activity, Context context, String message) {
		this.activity = activity;
		this.loadingDialog = new LoadingDialog(context);
		this.loadingDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
		this.loadingDialog.setCancelable(true);
		this.loadingDialog.setMessage(message);
	}
	
	/**
	 * 请求服务器套餐信息
	 * */
	private Object request() {
		Object result = null;
		try {
			BaseHttpHandler httpHandler = HttpHandlers.createPlainHandler(this.activity);
			HttpResult httpResult = new HttpResult();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Phone", DeviceInfo.getPhoneNumber(activity)));
			params.add(new BasicNameValuePair("A", activity.packageFlag));
			httpResult.setParams(params);
			
			// 让对话框可以取消正在进行的请求
			this.loadingDialog.setHttpHandler(httpHandler);
			httpResult = httpHandler.send(httpResult, ApiConstants.suiteInfoAction);
			
			if (httpResult == null) {
				result = "网络无响应，请求失败，请稍候重试";
			} else {
				int statusCode = httpResult.getStatusCode();
				// Only status 200 counts as success; any other status becomes a message string.
				if (statusCode == HttpStatus.SC_OK) {
					result = httpResult.getJson();
				} else {
					// 服务器返回错误信息
					result = BaseHttpHandler.getErrorMessage(statusCode);
				}
			}
		} catch (UnknownHostException e) {
			LogUtils.logException(this.getClass(), e);
			result = "无法连接，请确认网络正常（错误代码：0003）";
		} catch (ClientProtocolException e) {
			// 协议有错
			LogUtils.logException(this.getClass(), e);
			result = ApiConstants.requestFailedMessage;
		} catch (RequestException e) {
			// 用户取消请求
			result = e;

			// The exception itself is returned rather than a message, so onPostExecute can
			// recognise a cancellation by its type and show nothing.
			LogUtils.log("you canceled this request.");
		} catch (IOException e) {
			// UnknownHostException and ClientProtocolException are IOException subclasses, so they
			// are caught before this block to keep their own messages.
			LogUtils.logException(this.getClass(), e);
			if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
				result = "连接超时，请确认网络正常（错误代码：0005）";
			} else {
				result = "无法连接，请确认网络正常（错误代码：0004）";
			}
		} catch (Exception e) {
			// Other failures are only logged, which leaves result null.
			LogUtils.logException(this.getClass(), e);
		}
		
		return result;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return request();
	}

	@Override
	protected void onPreExecute() {
		this.loadingDialog.show();
	}

	@Override
	protected void onPostExecute(Object result) {
		this.loadingDialog.dismiss();
		try {
			if ( result instanceof JSONObject ) {
				MyPackageActivity.showPackages(this.activity, (JSONObject) result);
			} else if ( result instanceof RequestException ) {
				// 由用户停止网络请求，并不是网络错误
			} else {
				// Strings from request() land here; for example, a 404 status shows the text
				// returned by BaseHttpHandler.getErrorMessage(404).
				UiHelper.showConfirmDialog(this.activity, result.toString());
			}
		} catch (JSONException e) {
			// 解析异常
			LogUtils.logException(this.getClass(), e);
			UiHelper.showConfirmDialog(this.activity, "无法解析服务器返回的数据，请稍候重试！");
		} catch (Exception e) {
			// 当发生异常时，不显示异常信息，防止崩溃
			LogUtils.logException(this.getClass(), e);
		}
	}
	
}
