/*
 * AsyncTask that submits a card recharge and turns the outcome into one message string. The
 * constructor shows the loading dialog and disables the static submit button. doInBackground posts
 * the first HttpResult to "?r=Pay/CardPay" and, when the server returns ret 0 with an order id,
 * polls "?r=Pay/Listener" until the order settles. onPostExecute closes the dialog, re-enables the
 * button and stops the timer. It passes "OK" to PrepaidActivity.handleRechargeResult and shows any
 * other text in a confirm dialog.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpHandlers;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.net.RequestException;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.LoadingDialog;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

/**
 * 充值异步任务
 * 
 */
final class RechargeTask extends AsyncTask<HttpResult, Void, String> {
	private PrepaidActivity activity;

	/**
	 * An existing loadingDialog is reused with only its message reset; a missing one is created as
	 * a cancelable spinner. Any failure here is logged and the task can still be executed.
	 */
	public RechargeTask(PrepaidActivity activity, Context context) {
		this.activity = activity;
		try {
			if (activity.loadingDialog == null) {
				activity.loadingDialog = new LoadingDialog(context, false);
				activity.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				activity.loadingDialog.setCancelable(true);
			}
			activity.loadingDialog.setMessage("正在充值中...");
			activity.loadingDialog.show();
			// Stays disabled until onPostExecute enables it again.
			PrepaidActivity.submitButton.setEnabled(false);// 关闭充值按钮
		} catch (Exception e) {
			LogUtils.logError(getClass(), e);
		}
	}

	@Override
	protected final String doInBackground(HttpResult... paymentRequest) {
		// Runs off the main thread; only the first request in the array is used.
		return submitPayment(paymentRequest);
	}

	@Override
	protected final void onPostExecute(String message) {
		try {
			// 清理dialog
			if (activity.loadingDialog != null) {
				// Nulling the field makes the next RechargeTask create a new dialog.
				activity.loadingDialog.dismiss();
				activity.loadingDialog = null;
			}
			PrepaidActivity.submitButton.setEnabled(true);// 恢复充值按钮
			activity.stopTimerAndNotify();// 停止计时

			// An empty result means no step set a message, for example after a RequestException,
			// an empty order id, or polls that never reached a final status. It is shown as
			// connection error 0001.
			if (StringUtils.isEmpty(message))
				message = "无法连接，请确认网络正常 （错误代码：0001）";
			// Only queryOrderStatus produces "OK", for an order status of 0.
			if (message.equals("OK"))
				PrepaidActivity.handleRechargeResult(
						activity, message);
			else
				UiHelper.showConfirmDialog(activity, message);
		} catch (Exception e) {
			LogUtils.logError(getClass(), e);
		} finally {
			// Cleanup is repeated here so the dialog is closed even when an exception skipped the
			// block above.
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
				activity.loadingDialog = null;
			}
		}
	}

	/**
	 * A null array or a null first element returns "" without any network call.
	 */
	private String submitPayment(HttpResult... paymentRequest) {
		String message = "";
		try {
			if (paymentRequest != null) {
				// 提交充值请求
				if (paymentRequest[0] != null) {
					BaseHttpHandler handler = HttpHandlers.createHandler(this.activity);
					// The dialog from the constructor receives the handler; if the dialog is null,
					// the exception is caught below and the message stays "".
					activity.loadingDialog.setHttpHandler(handler);
					HttpResult response = handler.send(paymentRequest[0],
							"?r=Pay/CardPay");
					if (response == null) {
						message = "网络无响应，请求失败，请稍候重试";
					} else {
						int statusCode = response.getStatusCode();
						// Any status other than 200 is turned into text by
						// BaseHttpHandler.getErrorMessage.
						if (statusCode == 200) {
							JSONObject json = response.getJson();
							if (json != null) {
								int retCode = json.getInt("ret");
								if (retCode == 0) {// 充值请求到达服务器
									// A missing "p" key throws JSONException, which the generic
									// catch turns into "".
									String order = json.getString("p");
									String log = "===============================>订单号："
											+ order;
									// An empty order id skips polling, leaving the message empty.
									if (!"".equals(order))
										// 轮询订单
										message = this.queryOrderStatus(order);
								} else {
									message = StringUtils
											.getErrorMessage(
													json,
													retCode);
								}

							} else {
								message = "网络无响应，请求失败，请稍候重试";
							}
						} else {
							message = BaseHttpHandler.getErrorMessage(statusCode);
						}
					}
				}
			}
		} catch (UnknownHostException e) {
			// UnknownHostException and ClientProtocolException are IOException subclasses, so they
			// must be caught before the IOException clause to keep their own messages.
			LogUtils.logError(getClass(), e);
			message = "无法连接，请确认网络正常（错误代码：0003）";
		} catch (ClientProtocolException e) {
			LogUtils.logError(getClass(), e);
			message = ApiConstants.requestFailedMessage;
		} catch (RequestException e) {
			// Logged only; the empty message becomes error 0001 in onPostExecute.
			LogUtils.logError(getClass(), e);
		} catch (IOException e) {
			LogUtils.logError(getClass(), e);
			// Timeouts map to code 0005 and all other I/O failures to 0004.
			if (e instanceof SocketTimeoutException
					|| e instanceof ConnectTimeoutException)
				message = "连接超时，请确认网络正常（错误代码：0005）";
			else
				message = "无法连接，请确认网络正常（错误代码：0004）";
		} catch (Exception e) {
			LogUtils.logError(getClass(), e);
		}
		return message;
	}

	/**
	 * 轮询订单状态
	 * 
	 * @param orderId
	 */
	private String queryOrderStatus(String orderId) throws Exception {
		// Polls the order up to 5 times with the order id and the device phone number as
		// parameters. Status c=0 returns "OK", 1 maps the "intro" code to an error text, 2 reports
		// an anomaly, and 3 on the last attempt reports a timeout. Any other status, or a network
		// failure, keeps polling, and the last message set is returned. An InterruptedException
		// from sleep propagates to submitPayment's generic catch.
		String message = "";
		HttpResult request = new HttpResult();
		ArrayList<BasicNameValuePair> requestValues = new ArrayList<BasicNameValuePair>();
		requestValues.add(new BasicNameValuePair("Oid", orderId));
		requestValues.add(new BasicNameValuePair("Phone", DeviceInfo
				.getPhoneNumber(this.activity)));
		request.setParams(requestValues);
		// 10 seconds sets both the pause before each query and the two handler timeouts: 10 × 1000
		// = 10000 ms each.
		int queryIntervalSeconds = 10;
		for (int queryCount = 0; queryCount < 5; queryCount++) {
			String log = "============================>查询订单状态次数："
					+ ((int) queryCount + 1);
			// The sleep comes before every query, including the first, so a run with no decisive
			// answer spends at least 5 × 10 = 50 seconds asleep.
			Thread.sleep(queryIntervalSeconds * 1000);
			HttpResult response = HttpHandlers.createHandler(
					this.activity, queryIntervalSeconds
							* 1000,
					queryIntervalSeconds
							* 1000).send(request,
					"?r=Pay/Listener");
			// A failed attempt only records a message; later attempts overwrite it.
			if (response == null) {
				message = "网络无响应，请求失败，请稍候重试";
			} else {
				// 检查响应代码
				int statusCode = response.getStatusCode();
				if (statusCode != 200) {
					message = BaseHttpHandler.getErrorMessage(statusCode);
				} else {
					JSONObject json = response.getJson();
					if (json != null) {
						int paymentStatus = json.getInt("c");
						if (paymentStatus == 0)// 订单成功
						{
							message = "OK";
							break;
						} else if (1 == paymentStatus) {
							message = PrepaidActivity.getRechargeErrorMessage(json
									.getInt("intro"));
							break;
						} else if (2 == paymentStatus) {
							message = "您的本次充值存在异常情况！请查询账户余额或请联系客服。";
							break;
						} else if (queryCount == 5 - 1
								&& paymentStatus == 3) {
							message = "很抱歉，服务器连接超时，请返回您的账户确认是否充值成功，若充值失败可重新充值。";
							break;
						}
					} else {
						message = "网络无响应，请求失败，请稍候重试";
					}
				}
			}
		}
		return message;
	}
}
