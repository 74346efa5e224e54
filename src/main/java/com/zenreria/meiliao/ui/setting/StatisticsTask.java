/*
 * Sends the session's phone number to a caller-named action on an AsyncTask and passes the raw
 * outcome to StatisticsActivity.handleAccountResult. The first execute argument names the action;
 * doInBackground reduces the outcome to JSON, an error text, a RequestException or null, while a
 * cancelable LoadingDialog shown in onPreExecute stays up until onPostExecute.
 */
package com.zenreria.meiliao.ui.setting;

import android.content.Context;
import android.os.AsyncTask;

import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.config.UserSession;
import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpHandlers;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.net.RequestException;
import com.zenreria.meiliao.util.LoadingDialog;
import com.zenreria.meiliao.util.LogUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;

final class StatisticsTask extends AsyncTask {
	private StatisticsActivity activity;

	public StatisticsTask(StatisticsActivity activity, Context context, String message) {
		super();
		this.activity = activity;
		// Built on the caller's thread and cancelable; it receives the http handler before send
		// runs.
		loadingDialog = new LoadingDialog(context);
		loadingDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
		loadingDialog.setCancelable(true);
		loadingDialog.setMessage(message);
	}

	private LoadingDialog loadingDialog;

	/**
	 * 请求统计数据
	 */
	private Object requestStatistics(String... actions) {
		Object returnValue = null;
		try {
			BaseHttpHandler httpHandler = HttpHandlers.createLegacyHandler(activity);
			HttpResult request = new HttpResult();
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// The number is read from the static UserSession.phoneNumber at run time, so it must
			// be set before execute.
			params.add(new BasicNameValuePair("Phone", UserSession.phoneNumber));
			request.setParams(params);
			loadingDialog.setHttpHandler(httpHandler);
			// Only actions[0] is used; with no arguments this index throws and the final catch
			// leaves a null result.
			HttpResult result = httpHandler.send(request, actions[0]);
			if (result == null) {
				returnValue = "\u7f51\u7edc\u65e0\u54cd\u5e94\uff0c\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5";
			} else {
				int statusCode = result.getStatusCode();
				if (HttpStatus.SC_OK == statusCode) {
					returnValue = result.getJson();
				} else {
					// Any code other than 200, such as 404, becomes the text BaseHttpHandler maps
					// it to, not JSON.
					returnValue = BaseHttpHandler.getErrorMessage(statusCode);
				}
			}
		} catch (UnknownHostException e) {
			LogUtils.error(getClass(), e);
			returnValue = "\u65e0\u6cd5\u8fde\u63a5\uff0c\u8bf7\u786e\u8ba4\u7f51\u7edc\u6b63\u5e38\uff08\u9519\u8bef\u4ee3\u7801\uff1a0003\uff09";
		} catch (ClientProtocolException e) {
			LogUtils.error(getClass(), e);
			returnValue = ApiConstants.requestFailedMessage;
		} catch (RequestException e) {
			// Returned as the exception, not a text, so a cancel reaches the activity as its own
			// type.
			returnValue = e;
			LogUtils.debug("you canceled this request.");
		} catch (IOException e) {
			LogUtils.error(getClass(), e);
			returnValue = e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException ? "\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u786e\u8ba4\u7f51\u7edc\u6b63\u5e38\uff08\u9519\u8bef\u4ee3\u7801\uff1a0005\uff09"
					: "\u65e0\u6cd5\u8fde\u63a5\uff0c\u8bf7\u786e\u8ba4\u7f51\u7edc\u6b63\u5e38\uff08\u9519\u8bef\u4ee3\u7801\uff1a0004\uff09";
		} catch (Exception e) {
			// Other exceptions are only logged and yield null.
			LogUtils.error(getClass(), e);
		}
		return returnValue;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Execute must be handed a String[] as its argument array for this cast to hold.
		return requestStatistics((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		loadingDialog.dismiss();
		// The result is forwarded unchanged: a JSONObject, a message string, a RequestException or
		// null. handleAccountResult must handle all four.
		StatisticsActivity.handleAccountResult(activity, result);
	}

	@Override
	protected final void onPreExecute() {
		loadingDialog.show();
	}
}
