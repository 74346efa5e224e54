package com.zenreria.meiliao.net.background;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpHandlers;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;

/**
 * 一键注册：发送AutoReg请求，把结果交给handler。
 * what 27 新注册（obj 号码），16 已经注册（obj 号码），30 服务器错误（obj 错误信息），-1 请求失败。
 */
public final class OneKeyRegisterTask extends AsyncTask<HttpResult, Void, Message> {
	private Context context;
	private Handler handler;

	public OneKeyRegisterTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected final Message doInBackground(HttpResult... params) {
		Message msg = new Message();
		msg.what = -1;
		try {
			BaseHttpHandler httpHandler = HttpHandlers.createPlainHandler(context, 30000, 30000);
			HttpResult response = httpHandler.send(params[0], ApiConstants.autoRegAction);
			if (response != null && response.getStatusCode() == 200 && response.getJson() != null) {
				JSONObject json = response.getJson();
				String ret = json.optString("ret");
				String phone = json.optString("phone");
				if ("0".equals(ret) || "16".equals(ret)) {
					if (!StringUtils.isEmpty(phone)) {
						msg.what = "0".equals(ret) ? 27 : 16;
						msg.obj = phone;
					}
				} else {
					msg.what = 30;
					msg.obj = StringUtils.getErrorMessage(json, StringUtils.parseInt(ret));
				}
			}
		} catch (Exception e) {
			LogUtils.logError(getClass(), e);
		}
		return msg;
	}

	@Override
	protected final void onPostExecute(Message msg) {
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}
}
