/*
 * Starts an Alipay payment when the pay button is tapped. It acts only if the Alipay app is
 * installed, and it finishes the activity when no amount is chosen. When the chosen amount has
 * code "1" and no shipping info is stored, it sends the user to ShippAddressActivity first.
 * Otherwise it builds the Phone, Suite and optional Info parameters, shows a cancelable loading
 * dialog and runs CreateOrderTask on a new thread, which reports back through the activity's
 * handler.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.zenreria.meiliao.alipay.AlipayInstalledChecker;
import com.zenreria.meiliao.config.ContactUris;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.util.LoadingDialog;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

/**
 * 支付。
 */
final class PayClickListener implements OnClickListener {

	/**
	 * 支付宝支付界面
	 */
	private PrepaidZFBActivity activity;

	PayClickListener(PrepaidZFBActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AlipayInstalledChecker checker = new AlipayInstalledChecker(activity);
		boolean installed = checker.isInstalled();
		// When the checker reports Alipay missing, this method does nothing further.
		if (installed) {
			if (this.activity.amount == null) {
				this.activity.finish();
				return;
			}

			// 需要邮寄
			if ((this.activity.amount != null && !StringUtils
					.isEmpty(this.activity.amount.getCode()))
					&& "1".equals(this.activity.amount.getCode())
					&& (StringUtils.isEmpty(ContactUris.shippingInfo))) {

				// Code "1" marks an amount that needs mailing, so an address must be entered
				// before any order is created.
				Bundle bundle = new Bundle();
				bundle.putString("key", "alipay");
				UiHelper.startActivity(this.activity,
						ShippAddressActivity.class, bundle);

			} else {

				// Suite 金额的id
				String suiteId = String.valueOf(this.activity.amount.getValue());
				LogUtils.debug("amount id---------->" + suiteId);
				// 手机号码
				String phone = this.activity.payPhone;
				LogUtils.debug("currPhoneNum------->" + phone);

				// 提交服务器
				HttpResult request = new HttpResult();

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("Phone", phone));
				// 金额套id
				params.add(new BasicNameValuePair("Suite", suiteId));

				// 设备信息
				String info = ContactUris.shippingInfo;
				// Info is sent only when shipping info exists, and it is URL-encoded before it
				// goes into the parameters.
				if (!StringUtils.isEmpty(info)) {
					params.add(new BasicNameValuePair("Info",
							URLEncoder.encode(info)));
				}

				request.setParams(params);

				LoadingDialog loadingDialog = new LoadingDialog(this.activity, false);
				// Stored on the activity so the result handler can dismiss it when the order reply
				// or payment result arrives.
				this.activity.loadingDialog = loadingDialog;
				loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				loadingDialog.setCancelable(true);
				loadingDialog.setMessage("正在支付...");
				loadingDialog.show();

				new Thread(new CreateOrderTask(activity, request)).start();
			}
		}
	}
}
