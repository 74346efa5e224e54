/*
 * Follows RegisterTask's request flow, but for RequestActiveCodeActivity, with per-type spinner
 * text and per-type success handling. It also updates the activity's static sentTimes map. A
 * success stores the current time under the key phone+type, and a failure removes that key. On
 * success, types 7 and 8 post to the activity's handler, type 9 starts the countdown and shows a
 * toast, and any other type opens SetPwdActivity with the phone and registerType. Both buttons and
 * the spinner are reset first, for every outcome.
 */
package com.zenreria.meiliao.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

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
final class RequestActiveCodeTask extends AsyncTask {
	// 7: register, 8: new password, 9: verification code, other: verify code
	private int type = -1;
	private LoadingDialog progressDialog;
	private RequestActiveCodeActivity activity;

	public RequestActiveCodeTask(RequestActiveCodeActivity activity,
			Context context, int type) {
		this.activity = activity;
		this.type = type;
		progressDialog = new LoadingDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Only the spinner text depends on type; for example, 9 shows the verification-code text,
		// and any unlisted value shows the verifying text.
		if (type == 7)
			progressDialog.setMessage("正在注册...");
		else if (type == 8)
			progressDialog.setMessage("正在获取新密码...");
		else if (type == 9)
			progressDialog.setMessage("正在获取验证码...");
		else
			progressDialog.setMessage("正在验证...");
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	// Only params[0] is sent. A null array or a null first element returns "". An empty array
	// throws inside the try and is caught by the final catch, which returns the failure text.
	private String request(HttpResult params[]) {
		String result = "";
		if (params != null) {
			// Catches run from specific to general. UnknownHostException and
			// ClientProtocolException extend IOException, so they precede that clause, and the
			// last catch takes a JSONException from getInt too.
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
					// A null HttpResult and a 200 response without JSON both return the same
					// no-response text.
					if (httpResult == null) {
						result = "网络无响应，请求失败，请稍候重试";
					} else {
						int statusCode = httpResult.getStatusCode();
						if (statusCode == 200) {
							JSONObject json = httpResult.getJson();
							if (json != null) {
								// getInt throws if "ret" is missing or not numeric. The final
								// catch then gives the failure text. RegisterTask uses optInt here
								// instead.
								int ret = json.getInt("ret");
								if (ret == 0)
									result = "OK";
								else
									result = StringUtils.getErrorMessage(json, ret);
							} else {
								result = "网络无响应，请求失败，请稍候重试";
							}
						} else {
							// Any non-200 status is turned into text by
							// BaseHttpHandler.getErrorMessage.
							result = BaseHttpHandler.getErrorMessage(statusCode);
						}
					}
				}
			} catch (UnknownHostException e) {
				LogUtils.logError(getClass(), e);
				result = "无法连接，请确认网络正常（错误代码：0003）";
			} catch (ClientProtocolException e) {
				LogUtils.logError(getClass(), e);
				result = ApiConstants.requestFailedMessage;
			} catch (RequestException e) {
				LogUtils.logError(getClass(), e);
				result = "请求失败，请稍候重试";
			} catch (IOException e) {
				LogUtils.logError(getClass(), e);
				// Socket and connect timeouts share one text, and every other IOException gets the
				// other connection text.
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
		// Runs on the UI thread, so both buttons are restored and the spinner dismissed whatever
		// the result.
		activity.getCodeButton.setEnabled(true);
		activity.okButton.setClickable(true);
		progressDialog.dismiss();
		Message msg = new Message();
		if ("OK".equals(result)) {
			// The key is the phone text followed by the type digits; for example, phone "12345"
			// with type 9 gives "123459".
			String key = (new StringBuilder(String
					.valueOf(activity.phone))).append(type).toString();
			RequestActiveCodeActivity.sentTimes.remove(key);
			RequestActiveCodeActivity.sentTimes.put(key,
					Long.valueOf(System.currentTimeMillis()));
			// what starts at 7; type 8 changes it to 8 before sending, while type 9 and the other
			// types never send msg.
			msg.what = 7;
			if (type == 7) {
				msg.obj = activity.getResources().getString(R.string.reg_risger_tx);
				activity.handler.sendMessage(msg);
			} else if (type == 8) {
				msg.what = 8;
				msg.obj = "密码已通过短信发送给您。请尽快修改密码。邀请好友使用美聊有惊喜哟！";
				activity.handler.sendMessage(msg);
			} else if (type == 9) {
				RequestActiveCodeActivity.startCountdown(activity);
				Toast.makeText(activity, "验证码获取成功,请注意查收短信!", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Other types open SetPwdActivity, passing the phone as curr_phone and
				// registerType as curr_op, with true passed as UiHelper's finish flag.
				Bundle bundle = new Bundle();
				bundle.putString("curr_phone", activity.phone);
				bundle.putInt("curr_op", activity.registerType);
				UiHelper.startActivityOptionalFinish(activity,
						com.zenreria.meiliao.ui.SetPwdActivity.class, bundle,
						true);
			}
		} else {
			// A failed request clears this phone+type stamp, so the key holds no time after the
			// failure.
			if (RequestActiveCodeActivity.sentTimes != null) {
				String key = (new StringBuilder(String
						.valueOf(activity.phone))).append(type).toString();
				RequestActiveCodeActivity.sentTimes.remove(key);
			}
			// The error text is matched exactly against getErrorMessage for codes 16 and 7 to
			// choose the handler message; any other text goes to a confirm dialog.
			if (StringUtils.getErrorMessage(null, 16).equals(result)) {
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

}
