/*
 * Sends one HTTP request on a background thread and reports the outcome to
 * SetAnswerNumberActivity. onPreExecute shows the dialog, and doInBackground runs request with the
 * first HttpResult. onPostExecute dismisses the dialog before passing on one Object: the response
 * JSON, a message string, a RequestException or null.
 */
package com.zenreria.meiliao.ui.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpHandlers;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.net.RequestException;
import com.zenreria.meiliao.util.LoadingDialog;
import com.zenreria.meiliao.util.LogUtils;

/**
 * Runs one band request behind a non-cancelable loading dialog. The result is handed to
 * SetAnswerNumberActivity.onAnswerNumberResult with the same type.
 */
final class BandRequestTask extends AsyncTask {

	private SetAnswerNumberActivity activity;
	private LoadingDialog dialog;
	/**
	 * Chooses the API action in request. A value of 1 or 3 picks its own action and any other
	 * value uses the phone action. The value is also passed back unchanged with the result.
	 */
	private int requestType;

	public BandRequestTask(SetAnswerNumberActivity activity, Context context,
			String message, int type) {
		// The dialog is built here so that it already exists when onPreExecute shows it and when
		// request attaches the handler to it.
		dialog = new LoadingDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(false);
		dialog.setMessage(message);
		this.activity = activity;
		requestType = type;
	}

	private Object request(HttpResult... reqData) {
		Object result = null;
		try {
			// 创建HttpHandler
			BaseHttpHandler handler = HttpHandlers
					.createPlainHandler(this.activity);
			// 绑定到LoadingDialog
			dialog.setHttpHandler(handler);
			String action;
			// For example, a type of 2 matches neither branch and sends bandPhoneAction.
			if (this.requestType == 1) {
				action = ApiConstants.bandInfoAction;
			} else if (this.requestType == 3) {
				action = ApiConstants.cancelBandAction;
			} else {
				action = ApiConstants.bandPhoneAction;
			}
			// Only the first element is sent. An empty array throws inside the try, falls to the
			// last catch and yields null.
			HttpResult response = handler.send(reqData[0], action);
			if (null == response) {
				result = "网络无响应，请求失败，请稍候重试";
			} else {
				int statusCode = response.getStatusCode();
				if (statusCode == HttpURLConnection.HTTP_OK) {
					result = response.getJson();
				} else {
					result = BaseHttpHandler.getErrorMessage(statusCode);
				}
			}
		} catch (UnknownHostException e) {
			LogUtils.logError(getClass(), e);
			result = "无法连接，请确认网络正常（错误代码：0003）";
		} catch (ClientProtocolException e) {
			LogUtils.logError(getClass(), e);
			result = ApiConstants.requestFailedMessage;
		} catch (RequestException e) {
			// The exception object itself becomes the result, so a cancellation reaches
			// onAnswerNumberResult as a RequestException rather than as a string.
			result = e;
			LogUtils.logError("you canceled this request.");
		} catch (IOException e) {
			LogUtils.logError(getClass(), e);
			if (e instanceof SocketTimeoutException
					|| e instanceof ConnectTimeoutException) {
				result = "连接超时，请确认网络正常（错误代码：0005）";
			} else {
				result = "无法连接，请确认网络正常（错误代码：0004）";
			}
		} catch (Exception e) {
			// No message is set here, so any other failure returns null.
			LogUtils.logError(getClass(), e);
		}
		return result;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return request((HttpResult[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// 隐藏对话框
		dialog.dismiss();

		SetAnswerNumberActivity.onAnswerNumberResult(this.activity, result,
				this.requestType);
	}

	@Override
	protected void onPreExecute() {
		// 提交前弹出对话框
		dialog.show();
	}
}
