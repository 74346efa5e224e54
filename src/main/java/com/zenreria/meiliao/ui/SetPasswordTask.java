/*
 * Sends one set-password request in the background while a spinner is shown from construction
 * until the result arrives. The request goes to activeAction when the activity's opType is 7 and
 * to findPwdAction otherwise. doInBackground returns "OK" on success or a display text.
 * onPostExecute dismisses the spinner, makes the submit button clickable again and routes that
 * text.
 */
package com.zenreria.meiliao.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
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
import com.zenreria.meiliao.net.RequestException;
import com.zenreria.meiliao.util.LoadingDialog;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

final class SetPasswordTask extends AsyncTask {
	private SetPwdActivity activity;
	private LoadingDialog progressDialog;
	
	public SetPasswordTask(SetPwdActivity activity, Context context){
		this.activity = activity;
		// The constructor shows the dialog, so the task must be created on the UI thread, and the
		// dialog stays up until onPostExecute.
		this.progressDialog = new LoadingDialog(context);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setMessage("正在设置密码...");
		this.progressDialog.setCancelable(true);
		this.progressDialog.show();
	}
	/**
	 * msg stays empty when no request is given. A RequestException or an unlisted exception gives
	 * the plain failure text.
	 */
	private String sendRequest(HttpResult... requests) {
		String msg = "";
		// UnknownHostException and ClientProtocolException extend IOException, so their catches
		// must stay above the IOException catch, which Java requires.
		try {
			// Only the first request is sent and any further ones are ignored. An empty array
			// throws on requests[0] and ends in the general Exception catch.
			if(requests != null && requests[0] != null){
				BaseHttpHandler httpHandler = HttpHandlers.createPlainHandler(activity, 30000, 30000);
				String action = (7 == activity.opType)?ApiConstants.activeAction:ApiConstants.findPwdAction;
				HttpResult response = httpHandler.send(requests[0], action);
				if(response == null){
					msg = "网络无响应，请求失败，请稍候重试";
				} else {
					int statusCode = response.getStatusCode();
					if(200 == statusCode){
						JSONObject json = response.getJson();
						if(json != null){
							int resultCode = json.getInt("ret");
							// ret 0 becomes "OK", and any other ret becomes the server's error
							// text from StringUtils.
							msg = (0 == resultCode) ? "OK" : StringUtils.getErrorMessage(json, resultCode);
						} else {
							msg = "网络无响应，请求失败，请稍候重试";
						}
					} else {
						msg = BaseHttpHandler.getErrorMessage(statusCode);
					}
				}
			}
		} catch (UnknownHostException uhe) {
			LogUtils.error(this.getClass(), uhe);
			msg = "无法连接，请确认网络正常（错误代码：0003）";
		} catch (ClientProtocolException cpe) {
			LogUtils.error(this.getClass(), cpe);
			msg = ApiConstants.requestFailedMessage;
		} catch (RequestException re) {
			LogUtils.error(this.getClass(), re);
			msg = "请求失败，请稍候重试";
		} catch (IOException e) {
			LogUtils.error(this.getClass(), e);
			msg = ((e instanceof SocketTimeoutException) || (e instanceof ConnectTimeoutException)) ? "连接超时，请确认网络正常（错误代码：0005）" : "无法连接，请确认网络正常（错误代码：0004）";
		} catch (Exception e) {
			LogUtils.error(this.getClass(), e);
			msg = "请求失败，请稍候重试";
		}
		return msg;
	}

	@Override
	protected Object doInBackground(Object... requests) {
		// This cast needs execute to have been given an HttpResult[] array. Separate HttpResult
		// arguments would arrive as an Object[] and throw here, outside sendRequest's catches.
		return sendRequest((HttpResult[])requests);
	}
	
	protected void onPostExecute(Object result) {
		String resultMsg = (String)result;
		progressDialog.dismiss();
		activity.submitButton.setClickable(true);
		// On success, opType 7 completes through saveUserAndEnterMain. Other types post what=9 with
		// a confirmation text to the activity handler.
		if("OK".equals(resultMsg)) {
			if(7 == activity.opType){
				SetPwdActivity.saveUserAndEnterMain(activity);
			} else{
				Message msg = new Message();
				msg.what = 9;
				msg.obj = "密码重设成功！";
				activity.handler.sendMessage(msg);
			}
		} else if(StringUtils.getErrorMessage(null, 16).equals(resultMsg)){
			Message msg = new Message();
			msg.what = 16;
			msg.obj = resultMsg;
			activity.handler.sendMessage(msg);
		} else if(StringUtils.getErrorMessage(null, 19).equals(resultMsg)){
			Message msg = new Message();
			msg.what = 19;
			msg.obj = resultMsg;
			activity.handler.sendMessage(msg);
		} else {
			UiHelper.showConfirmDialog(activity, resultMsg);
		}
	}

}
