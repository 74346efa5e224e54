/*
 * Every outcome of the login request becomes one Message. Success gives what 1001 with obj "OK", a
 * server ret of 24 gives what 24, and every other case gives what 1000 with a display text. The
 * loading dialog is given the HTTP handler before the send starts.
 */
package com.zenreria.meiliao.ui;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpHandlers;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.util.LoadingDialog;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

/**
 * Runs the login request off the UI thread and reports the outcome to the handler as one Message,
 * which re-enables the login button. The dialog is dismissed on every path.
 */
class LoginRequestThread extends Thread {
	private LoginActivity activity;
	private HttpResult request;
	private Handler handler;
	private LoadingDialog dialog;
	
	public LoginRequestThread(LoginActivity activity, HttpResult request,
			Handler handler, LoadingDialog dialog){
		this.activity = activity;
		this.request = request;
		this.handler = handler;
		this.dialog = dialog;
	}
	
	public void run() {
		BaseHttpHandler httpHandler = null;
		int statusCode;
		JSONObject json;
		int resultCode;
		// what starts as 1000. Only the success branch and the ret-24 branch change it, so every
		// other path, including each catch, reports 1000 with its text in obj.
		Message msg = new Message();
		msg.what = 1000;
		try {
			httpHandler = HttpHandlers.createPlainHandler(activity, 30000, 30000);
			dialog.setHttpHandler(httpHandler);
			HttpResult response = httpHandler.send(request, ApiConstants.loginAction);
			if(response == null){
				msg.obj = "网络无响应，请求失败，请稍候重试";
			} else {
				statusCode = response.getStatusCode();
				// A non-200 status maps to a text from BaseHttpHandler by status code. A 200 with
				// no JSON gets the same text as a null response.
				if(200 == statusCode){
					json = response.getJson();
					if(json == null) {
						msg.obj = "网络无响应，请求失败，请稍候重试";
					} else {
						resultCode = json.getInt("ret");
						if(0 == resultCode){
							msg.what = 1001;
							msg.obj = "OK";
							// On success, the response JSON is passed to UiHelper.setRemindMessage
							// before the message is sent in finally.
							UiHelper.setRemindMessage(json);
						} else {
							// 24 is the only server error given its own what value. Any other ret
							// keeps what 1000 and carries the server's error text.
							if(24 == resultCode){
								msg.what = resultCode;
							}
							msg.obj = StringUtils.getErrorMessage(json, resultCode);
						}
					}
				} else {
					msg.obj = BaseHttpHandler.getErrorMessage(statusCode);
				}
			}
		} catch (UnknownHostException uhe){
			// UnknownHostException and ClientProtocolException extend IOException, so their
			// catches must stay above the IOException catch, which Java requires.
			LogUtils.error(LoginRequestThread.class, uhe);
			msg.obj = "无法连接，请确认网络正常（错误代码：0003）";
		} catch (ClientProtocolException cpe){
			LogUtils.error(LoginRequestThread.class, cpe);
			msg.obj = ApiConstants.requestFailedMessage;
		} catch (IOException e){
			LogUtils.error(LoginRequestThread.class, e);
			// A socket or connect timeout gets the timeout text, and any other I/O error gets the
			// general connection text.
			msg.obj = ((e instanceof SocketTimeoutException) || (e instanceof ConnectTimeoutException))
					? "连接超时，请确认网络正常（错误代码：0005）" 
					: "无法连接，请确认网络正常（错误代码：0004）";
		} catch (Exception e){
			LogUtils.error(LoginRequestThread.class, e);
			msg.obj = "请求失败，请稍候重试";
		} finally {
			if(handler != null){
				handler.sendMessage(msg);
			}
			if(dialog != null){
				dialog.dismiss();
			}
		}
	}

}
