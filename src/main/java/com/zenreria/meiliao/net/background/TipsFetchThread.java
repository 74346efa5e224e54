/*
 * Fetches tip texts of one type from the server on a background thread and posts them to a
 * handler. run sends the device phone number and the type, and turns the response into either a
 * JSONObject or an error string. Only an object whose ret code is zero goes to parseContents,
 * which collects each entry's content. The handler gets a message whose obj is that array or null,
 * unless an exception ends the run first.
 */
package com.zenreria.meiliao.net.background;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpHandlers;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;

/**
 * 用于获取人员的消息
 */
public final class TipsFetchThread extends Thread {
	public static int TYPE_FIRST = 1;
	private static int TYPE_SECOND = 2;
	public static int TYPE_THIRD = 3;
	

	/**
	 * 用于获取人员的消息
	 * 
	 * @param context
	 *          系统上下文环境
	 * @param handler
	 *          Handler
	 * @param type
	 *          提示类型
	 */
	public TipsFetchThread(Context context, Handler handler, int type) {
		this.context = context;
		this.handler = handler;
		this.tipType = type;
	}

	private Context context;
	private Handler handler;
	private int tipType;

	/**
	 * Returns one string per element of the data array, in order; optString gives an empty string
	 * for a missing content, and a missing data key throws, is logged, and returns null.
	 */
	private String[] parseContents(JSONObject json) {
		String[] data = null;
		try {
			JSONArray array = json.getJSONArray("data");
			if (array != null) {
				final int length = array.length();
				data = new String[length];
				for (int i = 0; i < length; i++) {
					data[i] = ((JSONObject) array.opt(i)).optString("content");
				}
			}
		} catch (Exception e) {
			LogUtils.error(getClass(), e);
		}
		return data;
	}

	@Override
	public final void run() {
		try {
			BaseHttpHandler http = HttpHandlers
					.createLegacyHandler(this.context);
			HttpResult result = new HttpResult();
			ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
			parameters.add(new BasicNameValuePair("Phone", DeviceInfo
					.getPhoneNumber(this.context)));
			parameters.add(new BasicNameValuePair("Itype", String
					.valueOf(this.tipType)));
			result.setParams(parameters);
			HttpResult response = http.send(result, ApiConstants.remindMsgAction);
			// data ends up as either the parsed JSON or an error message string; only the JSON
			// case is parsed, so every failure reaches the handler as a null array.
			Object data = null;
			if (response == null) {
				data = "网络无响应，请求失败，请稍候重试";
			} else {
				final int code = response.getStatusCode();
				if (code == 200) {
					data = response.getJson();
				} else {
					data = BaseHttpHandler.getErrorMessage(code);
				}
			}

			String[] contents = null;
			if (data instanceof JSONObject) {
				JSONObject json = (JSONObject) data;
				String code = json.optString("ret");
				// ret must be at most two characters and parse to 0: "0" and "00" pass, while
				// "100" fails on length before it is parsed.
				if (code.length() <= 2 && StringUtils.parseInt(code) == 0) {
					contents = this.parseContents(json);
				}
			}

			// With a null handler the request still runs but its result is dropped; the message
			// sets no what code.
			if (this.handler != null) {
				Message msg = new Message();
				msg.obj = contents;
				this.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			LogUtils.error(getClass(), e);
		}
	}
}
