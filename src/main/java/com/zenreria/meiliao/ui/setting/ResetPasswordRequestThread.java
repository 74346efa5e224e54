/*
 * Posts a password update on a plain Thread and reports through a Handler Message instead of a
 * return value. run sends the given HttpResult to updatePwdAction, then fills one Message: what
 * 1001 and obj "OK" when ret is 0, otherwise what 1000 with an error text in obj and, for a server
 * code, that code in arg1. The finally block sends the message when a handler is set and dismisses
 * the LoadingDialog, which holds the http handler during the call.
 */
package com.zenreria.meiliao.ui.setting;

import android.os.Handler;
import android.os.Message;

import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpHandlers;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.util.LoadingDialog;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

class ResetPasswordRequestThread extends Thread {
	public ResetPasswordRequestThread(ResetPasswordActivity activity, HttpResult request, Handler handler,
			LoadingDialog loadingDialog) {
		super();
		this.activity = activity;
		this.request = request;
		this.handler = handler;
		this.loadingDialog = loadingDialog;
	}

	private ResetPasswordActivity activity;
	private HttpResult request;
	private Handler handler;
	private LoadingDialog loadingDialog;

	@Override
	public void run() {
		// Starting at what 1000 lets every failure path set only obj.
		Message msg = new Message();
		msg.what = 1000;// 请求结果错误
		try {
			BaseHttpHandler httpHandler = HttpHandlers.createPlainHandler(activity, 30000, 30000);
			loadingDialog.setHttpHandler(httpHandler);
			HttpResult result = httpHandler.send(request, ApiConstants.updatePwdAction);
			if (result == null) {
				msg.obj = "\u7f51\u7edc\u65e0\u54cd\u5e94\uff0c\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5";
			} else {
				int statusCode = result.getStatusCode();
				if (HttpStatus.SC_OK == statusCode) {
					JSONObject json = result.getJson();
					// A 200 reply with no JSON gets the same text as a null result.
					if (json == null) {
						msg.obj = "\u7f51\u7edc\u65e0\u54cd\u5e94\uff0c\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5";
					} else {
						// A missing or non-numeric ret throws here, and the general catch sets a
						// generic failure text with what still 1000.
						int ret = json.getInt("ret");
						if (ret == 0)// 更新成功
						{
							msg.what = 1001;
							msg.obj = "OK";
						} else {
							// The nonzero server code travels in arg1 beside the text StringUtils
							// builds from the json and that code.
							msg.arg1 = ret;
							msg.obj = StringUtils.getErrorMessage(json, ret);
						}
					}
				} else {
					msg.obj = BaseHttpHandler.getErrorMessage(statusCode);
				}
			}
		} catch (UnknownHostException e) {
			LogUtils.error(ResetPasswordRequestThread.class, e);
			msg.obj = "\u65e0\u6cd5\u8fde\u63a5\uff0c\u8bf7\u786e\u8ba4\u7f51\u7edc\u6b63\u5e38\uff08\u9519\u8bef\u4ee3\u7801\uff1a0003\uff09";
		} catch (ClientProtocolException e) {
			LogUtils.error(ResetPasswordRequestThread.class, e);
			msg.obj = ApiConstants.requestFailedMessage;
		} catch (IOException e) {
			LogUtils.error(ResetPasswordRequestThread.class, e);
			msg.obj = e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException ? "\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u786e\u8ba4\u7f51\u7edc\u6b63\u5e38\uff08\u9519\u8bef\u4ee3\u7801\uff1a0005\uff09"
					: "\u65e0\u6cd5\u8fde\u63a5\uff0c\u8bf7\u786e\u8ba4\u7f51\u7edc\u6b63\u5e38\uff08\u9519\u8bef\u4ee3\u7801\uff1a0004\uff09";
		} catch (Exception e) {
			// Unlike the AsyncTask classes here, every exception, a canceled request included, is
			// given a text.
			LogUtils.error(ResetPasswordRequestThread.class, e);
			msg.obj = "\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5";
		} finally {
			// The message goes out before the dialog closes; with a null handler the result is
			// dropped but the dialog still closes.
			if (handler != null)
				handler.sendMessage(msg);
			if (loadingDialog != null)
				loadingDialog.dismiss();
		}
	}
}
