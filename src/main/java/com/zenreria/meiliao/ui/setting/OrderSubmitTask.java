/*
 * Submits one ContactRecord for CouponListAdapter and reports through the adapter's activity. The
 * constructor builds a non-cancelable LoadingDialog that onPreExecute shows; submitOrder, on the
 * worker thread, sends the device phone number and the record's id as Phone and OrderID to
 * couponExchangeAction and reduces the outcome to JSON, a text, a RequestException or null;
 * onPostExecute closes the dialog, shows the reply's msg and reloads the coupons.
 */
package com.zenreria.meiliao.ui.setting;

import android.content.Context;
import android.os.AsyncTask;

import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.database.ContactRecord;
import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpHandlers;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.net.RequestException;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.LoadingDialog;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.UiHelper;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Runs the coupon exchange request off the main thread. A JSON result or an error text reaches the
 * user; any other result just closes the loading dialog.
 */
final class OrderSubmitTask extends AsyncTask {
	private LoadingDialog loadingDialog;
	/**
	 * Its getContactId() is sent as OrderID.
	 */
	private ContactRecord order;

	public OrderSubmitTask(CouponListAdapter host, Context context, String message, ContactRecord order) {
		super();
		this.host = host;
		this.order = order;
		loadingDialog = new LoadingDialog(context);
		loadingDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
		// Not cancelable, unlike the dialogs in BuyShowNumTask and StatisticsTask, so the spinner
		// stays until onPostExecute.
		loadingDialog.setCancelable(false);
		loadingDialog.setMessage(message);
	}

	/**
	 * Gives access to the activity used for the http handler, the phone lookup, the dialogs and
	 * loadCoupons.
	 */
	private CouponListAdapter host;

	/**
	 * 提交订单
	 */
	private Object submitOrder() {
		Object returnValue = null;
		try {
			BaseHttpHandler httpHandler = HttpHandlers.createLegacyHandler(host.activity);
			HttpResult request = new HttpResult();
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// The phone number is read from DeviceInfo on the worker thread rather than from
			// UserSession.
			params.add(new BasicNameValuePair("Phone", DeviceInfo.getPhoneNumber(host.activity)));
			params.add(new BasicNameValuePair("OrderID", order.getContactId()));
			request.setParams(params);
			// Set before send so the dialog holds the handler for the whole blocking call.
			loadingDialog.setHttpHandler(httpHandler);
			HttpResult result = httpHandler.send(request, ApiConstants.couponExchangeAction);
			if (result == null) {
				returnValue = "\u7f51\u7edc\u65e0\u54cd\u5e94\uff0c\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5";
			} else {
				int statusCode = result.getStatusCode();
				if (HttpStatus.SC_OK == statusCode) {
					returnValue = result.getJson();
				} else {
					returnValue = BaseHttpHandler.getErrorMessage(statusCode);
				}
			}
		} catch (UnknownHostException e) {
			LogUtils.error(getClass(), e);
			returnValue = "\u65e0\u6cd5\u8fde\u63a5\uff0c\u8bf7\u786e\u8ba4\u7f51\u7edc\u6b63\u5e38\uff08\u9519\u8bef\u4ee3\u7801\uff1a0003\uff09";
		} catch (ClientProtocolException e) {
			LogUtils.error(getClass(), e);
			returnValue = ApiConstants.requestFailedMessage;
		} catch (RequestException e) {
			// onPostExecute has no branch for this exception, so a cancel only closes the dialog.
			returnValue = e;
			LogUtils.debug("you canceled this request.");
		} catch (IOException e) {
			LogUtils.error(getClass(), e);
			returnValue = e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException ? "\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u786e\u8ba4\u7f51\u7edc\u6b63\u5e38\uff08\u9519\u8bef\u4ee3\u7801\uff1a0005\uff09"
					: "\u65e0\u6cd5\u8fde\u63a5\uff0c\u8bf7\u786e\u8ba4\u7f51\u7edc\u6b63\u5e38\uff08\u9519\u8bef\u4ee3\u7801\uff1a0004\uff09";
		} catch (Exception e) {
			// Other failures leave null, which onPostExecute also passes over with no message.
			LogUtils.error(getClass(), e);
		}
		return returnValue;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The params are ignored; the constructor supplied everything the request needs.
		return submitOrder();
	}

	@Override
	protected final void onPostExecute(Object result) {
		loadingDialog.dismiss();
		try {
			// Exceptions and null are ignored here, and an error text is shown. A JSON reply shows
			// its message and then reloads the coupon list.
			if (result instanceof JSONObject) {
				JSONObject response = (JSONObject) result;
				String msg = CouponActivity.getStringOrEmpty(response, "msg");
				UiHelper.showConfirmDialog(host.activity, msg);
				// Runs after any JSON reply whatever its ret, so the list reloads even when the
				// exchange was refused.
				host.activity.loadCoupons();
			} else if (result instanceof String) {
				UiHelper.showConfirmDialog(host.activity, (String) result);
			}
		} catch (Exception e) {
			// A failure while showing the reply or reloading is only logged.
			LogUtils.error(getClass(), e);
		}
	}

	@Override
	protected final void onPreExecute() {
		loadingDialog.show();
	}
}
