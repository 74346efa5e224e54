/*
 * Fetches the invite SMS text from the server with 15-second timeouts. It reduces every outcome to
 * one message to the chooser's handler: what 0 with the text on success, or what -1 with a
 * user-facing error. It runs as a Runnable, so the network call happens on whatever thread
 * executes it.
 */
package com.zenreria.meiliao.ui.contact;

import android.os.Message;

import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpHandlers;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

final class InviteMsgRequestTask implements Runnable {

	public InviteMsgRequestTask(ChoiceInviteUserAcitvity chooser, HttpResult request) {
		super();
		this.chooser = chooser;
		this.request = request;
	}

	@Override
	public final void run() {
		// Defaults give a failure code with empty text, which each path below overwrites.
		String msg = "";
		int what = -1;
		try {
			final HttpResult response = HttpHandlers.createPlainHandler(chooser, 15000, 15000).send(request,
					ApiConstants.getClientSmsAction);
			if (response == null) {
				msg = ("网络无响应，请求失败，请稍候重试");
				// Returning early still runs the finally block, so the handler receives this
				// error.
				return;
			}
			final int statusCode = response.getStatusCode();
			if (statusCode != 200) {
				msg = (BaseHttpHandler.getErrorMessage(statusCode));
				return;
			}
			JSONObject result = response.getJson();

			// A reply without "ret" keeps -1 and is treated as an error.
			int errorCode = -1;
			if (result.has("ret")) {
				errorCode = result.getInt("ret");
			}
			if (errorCode != 0) {
				msg = (StringUtils.getErrorMessage(result, errorCode));
				return;
			}

			// Success even when "c" is missing; the text then stays "" and the handler saves
			// nothing.
			what = 0;
			if (result.has("c")) {
				msg = (result.getString("c"));
			}
		} catch (final IOException e) {
			LogUtils.logError(getClass(), e);
			String errMsg;
			// Timeouts get error code 0005; any other I/O failure gets 0004.
			if ((e instanceof SocketTimeoutException) || (e instanceof ConnectTimeoutException)) {
				errMsg = "连接超时，请确认网络正常（错误代码：0005）";
			} else {
				errMsg = "无法连接，请确认网络正常（错误代码：0004）";
			}
			msg = (errMsg);
		} catch (final Exception e) {
			msg = ("请求失败，请稍候重试");
			LogUtils.logError(getClass(), e);
		} finally {
			// Runs on every path, so each run sends exactly one message.
			final Message message = new Message();
			message.what = what;
			message.obj = msg;
			chooser.handler.sendMessage(message);
		}
	}

	private HttpResult request;
	private ChoiceInviteUserAcitvity chooser;
}
