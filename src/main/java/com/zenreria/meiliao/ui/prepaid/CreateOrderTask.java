/*
 * Runs off the UI thread to create a payment order on the server and turn the reply into a signed
 * Alipay order string. It posts the prepared request to ?r=Pay/CreateOrder with 15000 ms timeouts
 * and reads the order fields and merchant settings from the "c" object of the JSON reply. It
 * stores those settings in static PayConfig fields, builds a key="value" string joined by &, signs
 * it and appends the signature. Whatever happens, the finally block sends one Message to
 * activity.handler: what 20 with the order string on success, or 21 with an error text otherwise.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.os.Message;

import java.net.SocketTimeoutException;
import java.net.URLEncoder;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

import com.zenreria.meiliao.alipay.AlipaySigner;
import com.zenreria.meiliao.alipay.PayConfig;
import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpHandlers;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;

/**
 * 创建订单。
 */
final class CreateOrderTask implements Runnable {

	/**
	 * 支付宝支付界面。
	 */
	private PrepaidZFBActivity activity;

	/**
	 * 请求。
	 */
	private HttpResult request;

	/**
	 * 构造函数。
	 * 
	 * @param activity
	 *            支付宝支付界面。
	 * @param request
	 *            请求。
	 */
	public CreateOrderTask(final PrepaidZFBActivity activity, final HttpResult request) {
		this.activity = activity;
		this.request = request;
	}

	/**
	 * 异步请求
	 */
	@Override
	public final void run() {
		HttpResult result = null;
		// Starts as the failure code 21; only the full success branch switches it to 20.
		int what = 21;
		// Stays empty when send returns null, so that failure is reported with an empty text.
		String msg = "";
		try {
			result = HttpHandlers.createHandler(this.activity, 15000, 15000)
					.send(request, "?r=Pay/CreateOrder");
			if (result != null) {
				int status = result.getStatusCode();
				if (status == 200) {
					JSONObject json = result.getJson();
					// A missing ret counts as -1, i.e. failure; a non-numeric value throws and is
					// reported through the catch block.
					String retText = json.has("ret") ? json
							.getString("ret") : "-1";
					int ret = Integer.valueOf(retText);
					if (ret == 0) {
						json.toString();
						JSONObject contentJson = json
								.getJSONObject("c");
						String orderNo = contentJson
								.getString("oid");
						String orderNoInfo = "oid       : " + orderNo;
						String amount = contentJson
								.getString("fee");
						String amountInfo = "fee       : " + amount;
						String notifyUrl = contentJson
								.getString("notifyUrl");
						String notifyUrlInfo = "notifyUrl : " + notifyUrl;
						String title = contentJson
								.getString("title");
						String titleInfo = "title     : " + title;
						String body = contentJson
								.getString("body");
						String bodyInfo = "body      : " + body;

						// These static PayConfig fields are overwritten on each successful order;
						// the private key stored here is read back below for signing.
						PayConfig.partnerId = contentJson
								.getString("partnerId");
						String partnerInfo = "partner    : " + PayConfig.partnerId;
						PayConfig.sellerId = contentJson
								.getString("sellerId");
						String sellerInfo = "seller     : " + PayConfig.sellerId;
						PayConfig.privateKey = contentJson
								.getString("rsaKey");
						String rsaKeyInfo = "rsa key    : " + PayConfig.privateKey;

						PayConfig.notifyUrl = contentJson
								.getString("aliPayKey");
						String alipayKeyInfo = "alipay key : " + PayConfig.notifyUrl;

						// Produces
						// partner="P"&seller="S"&out_trade_no="O"&subject="T"&body="B"&total_fee="F"&notify_url="N";
						// this exact text is what gets signed, so changing field order or quoting
						// changes the signature.
						StringBuffer orderInfo = new StringBuffer();
						orderInfo.append("partner=" + "\"" + PayConfig.partnerId
								+ "\"");
						orderInfo.append("&");
						orderInfo.append("seller=" + "\"" + PayConfig.sellerId
								+ "\"");
						orderInfo.append("&");
						orderInfo.append("out_trade_no=" + "\"" + orderNo
								+ "\"");
						orderInfo.append("&");
						orderInfo.append("subject=" + "\"" + title + "\"");
						orderInfo.append("&");
						orderInfo.append("body=" + "\"" + body + "\"");
						orderInfo.append("&");
						orderInfo.append("total_fee=" + "\"" + amount + "\"");
						orderInfo.append("&");
						orderInfo.append("notify_url=" + "\"" + notifyUrl
								+ "\"");
						orderInfo.toString();

						// 组织最终入参信息
						String sign = AlipaySigner.sign(orderInfo
								.toString(), PayConfig.privateKey);
						String signInfo = URLEncoder.encode(sign);
						orderInfo.append("&sign=" + "\"" + signInfo
								+ "\"&sign_type=\"RSA\"");
						msg = orderInfo.toString();

						what = 20;
					} else {
						msg = StringUtils.getErrorMessage(json, ret);

						what = 21;
					}
				} else {
					// A non-200 status keeps what at 21 and maps the status code to a message.
					msg = BaseHttpHandler.getErrorMessage(status);
				}
			}
		} catch (Exception e) {
			LogUtils.error(this.getClass(), e);
			// Any exception, including JSON parsing errors, lands here; timeouts get their own
			// text, and every other failure gets the generic connection text, both with what still
			// 21.
			msg = e instanceof SocketTimeoutException
					|| e instanceof ConnectTimeoutException ? "连接超时，请确认网络正常（错误代码：0005）"
					: "无法连接，请确认网络正常（错误代码：0004）";
		} finally {
			Message message = new Message();
			message.what = what;
			message.obj = msg;
			// Sent from finally so the activity's handler gets one reply per run, even after an
			// exception.
			activity.handler.sendMessage(message);
		}
	}
}
