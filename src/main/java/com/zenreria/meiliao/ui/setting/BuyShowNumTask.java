/*
 * Sends a show-number purchase on an AsyncTask and turns the server reply into UI. onPreExecute
 * shows a cancelable LoadingDialog, doInBackground sends the first HttpResult it gets to
 * buyShowPhoneAction and reduces the outcome to a JSONObject, an error text, a RequestException or
 * null, and onPostExecute dismisses the dialog and branches on that type. A RequestException,
 * logged as a cancel, ends the task with no message.
 */
package com.zenreria.meiliao.ui.setting;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zenreria.meiliao.MyApplication;
import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.net.HttpHandlers;
import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.net.RequestException;
import com.zenreria.meiliao.ui.SysDialog;
import com.zenreria.meiliao.util.LoadingDialog;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

final class BuyShowNumTask extends AsyncTask {
	private BuyShowNumActivity activity;

	public BuyShowNumTask(BuyShowNumActivity activity, Context context, String message) {
		super();
		this.activity = activity;

		loadingDialog = new LoadingDialog(context);
		loadingDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
		loadingDialog.setCancelable(true);
		loadingDialog.setMessage(message);
	}

	private LoadingDialog loadingDialog;

	/**
	 * 发送购买请求
	 */
	private Object sendBuyRequest(HttpResult... request) {
		Object returnValue = null;
		try {
			BaseHttpHandler httpHandler = HttpHandlers.createLegacyHandler(activity);
			loadingDialog.setHttpHandler(httpHandler);
			// Only request[0] is sent; an empty argument array makes this index throw, and the
			// final catch turns that into a null result.
			HttpResult result = httpHandler.send(request[0], ApiConstants.buyShowPhoneAction);
			if (result == null) {
				returnValue = "\u7f51\u7edc\u65e0\u54cd\u5e94\uff0c\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5";
			} else {
				int statusCode = result.getStatusCode();
				// Only status 200 yields the parsed JSON; any other code, such as 500, becomes the
				// text BaseHttpHandler.getErrorMessage returns for it.
				if (HttpStatus.SC_OK == statusCode) {
					returnValue = result.getJson();
				} else {
					returnValue = BaseHttpHandler.getErrorMessage(statusCode);
				}
			}
		} catch (UnknownHostException e) {
			// UnknownHostException is caught ahead of IOException, its superclass, so it keeps its
			// own text.
			LogUtils.error(getClass(), e);
			returnValue = "\u65e0\u6cd5\u8fde\u63a5\uff0c\u8bf7\u786e\u8ba4\u7f51\u7edc\u6b63\u5e38\uff08\u9519\u8bef\u4ee3\u7801\uff1a0003\uff09";
		} catch (ClientProtocolException e) {
			LogUtils.error(getClass(), e);
			returnValue = ApiConstants.requestFailedMessage;
		} catch (RequestException e) {
			// The exception itself is returned, not a text, so onPostExecute shows nothing for a
			// canceled request.
			returnValue = e;
			LogUtils.debug("you canceled this request.");
		} catch (IOException e) {
			LogUtils.error(getClass(), e);
			returnValue = e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException ? "\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u786e\u8ba4\u7f51\u7edc\u6b63\u5e38\uff08\u9519\u8bef\u4ee3\u7801\uff1a0005\uff09"
					: "\u65e0\u6cd5\u8fde\u63a5\uff0c\u8bf7\u786e\u8ba4\u7f51\u7edc\u6b63\u5e38\uff08\u9519\u8bef\u4ee3\u7801\uff1a0004\uff09";
		} catch (Exception e) {
			// Any other exception leaves null, which onPostExecute answers with its generic
			// no-result text.
			LogUtils.error(getClass(), e);
		}
		return returnValue;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return sendBuyRequest((HttpResult[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		loadingDialog.dismiss();
		if (result instanceof String) {
			UiHelper.showConfirmDialog(activity, result.toString());
		} else if (result instanceof JSONObject) {
			try {
				JSONObject json = (JSONObject) result;
				String ret = json.getString("ret");
				// A ret of at most two characters is parsed as a code; a longer ret is shown as
				// the message itself, e.g. "0" succeeds while a sentence in ret is displayed
				// verbatim.
				if (ret.length() <= 2) {
					int code = StringUtils.parseInt(ret);
					String msg = json.has("msg") ? json.getString("msg") : "";
					// Code 0 finishes the app's activities and opens ShowNumActivity with extra
					// c=1, finishing this screen.
					if (code == 0) {
						MyApplication.finishAll();
						Bundle bundle = new Bundle();
						bundle.putInt("c", 1);
						UiHelper.startActivityOptionalFinish(activity, ShowNumActivity.class, bundle, true);
					} else if (code == 2) {
						SysDialog dialog = new SysDialog(activity);
						dialog.setMessage(msg);
						dialog.setCancelButton("\u53d6\u6d88", true, new BuyCancelListener(activity, dialog));
						dialog.setOkButton("\u5145\u503c", new BuyRechargeListener(activity, dialog));
						dialog.show();
					} else {
						// Other codes show msg only when it is non-empty, so a reply without a msg
						// key shows nothing.
						if (StringUtils.isEmpty(msg)) {
							// 不显示
						} else
							UiHelper.showConfirmDialog(activity, msg);
					}
				} else {
					UiHelper.showConfirmDialog(activity, ret);
				}
			} catch (Exception e) {
				// A missing ret key or other JSON error lands here and shows a fixed
				// processing-error text.
				LogUtils.error(activity.getClass(), e);
				UiHelper.showConfirmDialog(activity, "\u62b1\u6b49\uff0c\u5728\u5904\u7406\u670d\u52a1\u5668\u54cd\u5e94\u7684\u7ed3\u679c\u65f6\u53d1\u751f\u9519\u8bef\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5\u3002");
			}
		} else if (!(result instanceof Exception)) {
			UiHelper.showConfirmDialog(activity, "\u62b1\u6b49\uff0c\u6ca1\u6709\u83b7\u53d6\u5230\u670d\u52a1\u5668\u54cd\u5e94\u7684\u7ed3\u679c\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5\u3002");
		}
	}

	@Override
	protected final void onPreExecute() {
		loadingDialog.show();
	}
}
