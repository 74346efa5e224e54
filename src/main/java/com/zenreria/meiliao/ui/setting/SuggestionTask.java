/*
 * Submits one feedback request in the background and turns its outcome into a single string for
 * onPostExecute. That string is either the ret code from the JSON reply or a ready error message.
 * onPostExecute tells them apart by length: a string of two characters or fewer is parsed as a
 * code. Code 0 opens a thank-you dialog whose buttons use DismissListener and
 * DismissAndFinishListener.
 */
package com.zenreria.meiliao.ui.setting;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpHandlers;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.net.RequestException;
import com.zenreria.meiliao.ui.SysDialog;
import com.zenreria.meiliao.util.LoadingDialog;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

final class SuggestionTask extends AsyncTask {

	private SuggestionActivity activity;
	private LoadingDialog dialog;

	public SuggestionTask(SuggestionActivity activity, LoadingDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	/**
	 * Returns null when reqData or its first element is null, when the request is cancelled, or on
	 * any unexpected exception. onPostExecute shows the no-result dialog for each of these.
	 */
	private String submit(HttpResult... reqData) {
		String errorMsg = null;
		if (reqData != null) {
			try {
				if (null != reqData[0]) {
					// 创建HttpHandler
					final BaseHttpHandler handler = HttpHandlers
							.createHandler(this.activity);
					// 绑定到LoadingDialog
					dialog.setHttpHandler(handler);
					final HttpResult res = handler.send(reqData[0],
							ApiConstants.suggestAction);
					if (null == res) {
						errorMsg = "网络无响应，请求失败，请稍候重试";
					} else {
						int statusCode = res.getStatusCode();
						if (statusCode == HttpURLConnection.HTTP_OK) {
							final JSONObject json = res.getJson();
							if (json == null) {
								errorMsg = "无法连接，请确认网络正常 （错误代码：0001）";
							} else {
								// A successful reply yields its ret value, not a message. A reply
								// without ret throws a JSONException, which ends in the last catch
								// with null.
								errorMsg = json.getString("ret");
							}
						} else {
							errorMsg = BaseHttpHandler.getErrorMessage(statusCode);
						}
					}
				}
			} catch (UnknownHostException e) {
				LogUtils.logError(getClass(), e);
				errorMsg = "无法连接，请确认网络正常（错误代码：0003）";
			} catch (ClientProtocolException e) {
				LogUtils.logError(getClass(), e);
				errorMsg = ApiConstants.requestFailedMessage;
			} catch (RequestException e) {
				// Unlike BandRequestTask, nothing is recorded for a cancellation, so errorMsg
				// stays null.
				LogUtils.logError("you canceled this request.");
			} catch (IOException e) {
				LogUtils.logError(getClass(), e);
				if (e instanceof SocketTimeoutException
						|| e instanceof ConnectTimeoutException) {
					errorMsg = "连接超时，请确认网络正常（错误代码：0005）";
				} else {
					errorMsg = "无法连接，请确认网络正常（错误代码：0004）";
				}
			} catch (final Exception e) {
				LogUtils.logError(getClass(), e);
			}
		}
		return errorMsg;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return submit((HttpResult[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		String errorMsg = (String) result;
		// 隐藏对话框
		dialog.dismiss();
		if (StringUtils.isEmpty(errorMsg)) {
			UiHelper.showConfirmDialog(activity, "抱歉，没有获取到服务器响应的结果，"
					+ "请稍候重试！");
		} else {
			// For example, "0" parses to 0 and opens the thank-you dialog, while a 30-character
			// message skips parsing and is shown as it is.
			if (errorMsg.length() <= 2) {
				int resultCode = StringUtils.parseInt(errorMsg);
				if (resultCode == -1) {
					UiHelper.showConfirmDialog(activity, errorMsg);
				} else {
					if (resultCode == 0) {
						final SysDialog sysDialog = new SysDialog(activity);
						sysDialog.setMessage("谢谢您的反馈");
						sysDialog.setCancelButton("取消", false,
								new DismissListener(activity, sysDialog));
						sysDialog.setOkButton("确定", new DismissAndFinishListener(
								activity, sysDialog));
						sysDialog.show();
					} else {
						// No JSON reaches this point, so the code alone selects the message.
						UiHelper.showConfirmDialog(activity, StringUtils
								.getErrorMessage((JSONObject) null, resultCode));
					}
				}
			} else {
				UiHelper.showConfirmDialog(activity, errorMsg);
			}
		}
	}
}
