/*
 * Runs one registration-screen request off the UI thread, turns the outcome into a single result
 * string, and reports it on the UI thread. The constructor shows a cancelable spinner at once, so
 * the task is built on the UI thread before execute. request picks the endpoint by type, maps each
 * failure to a fixed text, and returns "OK" only when the server's ret is 0. onPostExecute
 * re-enables the register button, dismisses the spinner, and then either posts a message to the
 * activity's handler or shows a confirm dialog.
 */
package com.zenreria.meiliao.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpHandlers;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.net.RequestException;
import com.zenreria.meiliao.util.LoadingDialog;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

@SuppressWarnings({ "rawtypes", "unchecked" })
final class RegisterTask extends AsyncTask {
	// Selects the endpoint: 7, 8 and 9 each map to their own action, and any other value maps to
	// checkCodeAction. Only 7 posts a message on success.
	private int type = -1;
	private LoadingDialog progressDialog;
	private RegisterActivity activity;

	public RegisterTask(RegisterActivity activity,
			Context context, int type) {
		this.activity = activity;
		this.type = type;
		progressDialog = new LoadingDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在注册...");
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	// Only params[0] is sent. A null array or a null first element returns the empty string, and
	// an empty array throws inside the try.
	private String request(HttpResult params[]) {
		String result = "";
		if (params != null) {
			// Catches run from specific to general. UnknownHostException and
			// ClientProtocolException extend IOException, so they must come before that clause,
			// and Exception takes everything else.
			try {
				if (params[0] != null) {
					BaseHttpHandler httpHandler = HttpHandlers.createPlainHandler(
							activity, 30000, 30000);
					HttpResult httpResult;
					if (7 == type)
						httpResult = httpHandler.send(params[0],
								ApiConstants.activePasswdAction);
					else if (8 == type)
						httpResult = httpHandler.send(params[0],
								ApiConstants.findPwdAction);
					else if (9 == type)
						httpResult = httpHandler.send(params[0],
								ApiConstants.verificationAction);
					else
						httpResult = httpHandler.send(params[0],
								ApiConstants.checkCodeAction);
					// A null HttpResult and a 200 response without JSON both yield the same
					// no-response text.
					if (httpResult == null) {
						result = "网络无响应，请求失败，请稍候重试";
					} else {
						int statusCode = httpResult.getStatusCode();
						if (statusCode == 200) {
							JSONObject json = httpResult.getJson();
							if (json != null) {
								// A missing or non-numeric "ret" becomes -1, which goes to
								// getErrorMessage instead of throwing.
								int ret = json.optInt("ret", -1);
								if (ret == 0)
									result = "OK";
								else
									result = StringUtils.getErrorMessage(json, ret);
							} else {
								result = "网络无响应，请求失败，请稍候重试";
							}
						} else {
							// Any non-200 status gets its text from
							// BaseHttpHandler.getErrorMessage.
							result = BaseHttpHandler.getErrorMessage(statusCode);
						}
					}
				}
			} catch (UnknownHostException e) {
				LogUtils.logError(getClass(), e);
				result = "无法连接，请确认网络正常（错误代码：0003）";
			}  catch (ClientProtocolException e) {
				LogUtils.logError(getClass(), e);
				result = ApiConstants.requestFailedMessage;
			} catch (RequestException e) {
				LogUtils.logError(getClass(), e);
				result = "请求失败，请稍候重试";
			}  catch (IOException e) {
				LogUtils.logError(getClass(), e);
				// Both timeout kinds share one text, and every other I/O failure gets the other
				// connection text.
				if ((e instanceof SocketTimeoutException)
						|| (e instanceof ConnectTimeoutException))
					result = "连接超时，请确认网络正常（错误代码：0005）";
				else
					result = "无法连接，请确认网络正常（错误代码：0004）";
			} catch (Exception e) {
				LogUtils.logError(getClass(), e);
				result = "请求失败，请稍候重试";
			}
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		return request((HttpResult[]) params);
	}

	@Override
	protected final void onPostExecute(Object obj) {
		String result = (String) obj;
		// Runs on the UI thread, so it can touch the button and the spinner, and the button is
		// re-enabled for every outcome.
		activity.regButton.setEnabled(true);
		progressDialog.dismiss();
		Message msg = new Message();
		// On success, only type 7 notifies the handler. For other types, the success path sends
		// nothing.
		if ("OK".equals(result)) {
			msg.what = 7;
			if (type == 7) {
				msg.obj = activity.getResources().getString(R.string.reg_risger_tx);
				activity.handler.sendMessage(msg);
			} 
		} else if (StringUtils.getErrorMessage(null, 16).equals(result)) {
			msg.what = 16;
			msg.obj = result;
			activity.handler.sendMessage(msg);
		} else if (StringUtils.getErrorMessage(null, 7).equals(result)) {
			msg.what = 7;
			msg.obj = result;
			activity.handler.sendMessage(msg);
		} else {
			UiHelper.showConfirmDialog(activity, result);
		}
	}

}
