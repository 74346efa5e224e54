/*
 * Lets the user buy an outgoing caller-number display package. onCreate picks the phone number,
 * first from the session and then from the device, and renders any package list cached in
 * shownum_amount.chat. It then shows a loading dialog and starts ShowNumAmountLoader on a new
 * thread with a Phone parameter. showMeals is the static entry that renders a package list.
 * Tapping a package row opens a confirmation dialog whose OK button receives the row's item;
 * buyShowNum sends Phone, Auto "0" and that item's id as Suite through BuyShowNumTask.
 */
package com.zenreria.meiliao.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.config.UserSession;
import com.zenreria.meiliao.ui.SysDialog;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.LoadingDialog;
import com.zenreria.meiliao.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BuyShowNumActivity extends BaseActivity implements View.OnClickListener {

	private LayoutInflater inflater;
	/**
	 * Set in onCreate and read by buyShowNum as the Phone parameter.
	 */
	String phone = "";
	private LinearLayout mealContainer;
	private int mealIndex = 0;
	List meals = null;

	LoadingDialog loadingDialog;

	/**
	 * Created while the activity object is constructed, so it binds to the looper of the main
	 * thread.
	 */
	Handler handler = new BuyShowNumHandler(this);

	// 购买选中的去电显号套餐
	static void buyShowNum(BuyShowNumActivity activity, ShowNumItem item) {
		// The item's numeric id is sent as a string under Suite, with Auto fixed to "0".
		String suite = String.valueOf(item.getId());
		HttpResult request = new HttpResult();
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("Phone", activity.phone));
		paramList.add(new BasicNameValuePair("Auto", "0"));
		paramList.add(new BasicNameValuePair("Suite", suite));
		request.setParams(paramList);
		new BuyShowNumTask(activity, activity, "正在购买去电显号...")
				.execute(new HttpResult[] { request });
	}

	static void showMeals(BuyShowNumActivity activity, List listMeals) {
		activity.renderMeals(listMeals);
	}

	private void renderMeals(List listMeals) {
		// A null or empty list returns before removeAllViews, so an empty reply keeps whatever is
		// already shown, such as the cached list.
		if (listMeals == null || listMeals.size() <= 0) {
			return;
		}
		mealContainer.removeAllViews();

		int len = listMeals.size();
		for (int j = 0; j < len; j++) {
			if (j >= len) {
				break;
			}

			ShowNumItem item = (ShowNumItem) listMeals.get(j);
			View view = inflater.inflate(R.layout.recharge_spinner_dropdown_item, null, false);
			TextView titleView = (TextView) view.findViewById(R.id.spin_txt_title);
			titleView.setTextColor(getResources().getColor(R.color.blue));
			titleView.setText(item.getTitle());

			// The first row gets the top background, the last the bottom one and the rest the
			// center one; a single row (len 1) gets the top background because j == 0 is tested
			// first.
			if (j == 0) {
				view.setBackgroundResource(R.drawable.list_meal_top_selector);
			} else if (j == len - 1) {
				view.setBackgroundResource(R.drawable.list_meal_bottom_selector);
			} else {
				view.setBackgroundResource(R.drawable.list_meal_center_selector);
			}
			// The tag carries the item, so onClick recognises package rows by tag type rather than
			// by view id.
			view.setTag(item);
			view.setOnClickListener(this);
			mealContainer.addView(view);
		}
	}

	/**
	 * Drops the activity's reference to its loading dialog and always returns null.
	 */
	static LoadingDialog clearLoadingDialog(BuyShowNumActivity activity) {
		activity.loadingDialog = null;
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_show_call_submit: // 立即开通
			break;
		default:
			// 套餐选择列表
			Object tag = v.getTag();
			// Views whose tag is not a ShowNumItem are ignored; the dialog shows getDays with the
			// month unit and getMoney in yuan, marked in red through the font tags.
			if (tag instanceof ShowNumItem) {
				ShowNumItem item = (ShowNumItem) tag;
				SysDialog dialog = new SysDialog(this);
				dialog.setMessage("您选择开通<font color='red'>" + item.getDays()
						+ "个月</font>去电显号，将从您的账户余额中扣除<font color='red'>"
						+ item.getMoney() + "元</font>，请确认是否开通？");
				dialog.setCancelButton("取消", true, new BuyDismissListener(this, dialog));
				dialog.setOkButton("确认", new ConfirmClickListener(this, dialog, tag));
				dialog.show();
			}

			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupTopBarWithTitle(savedInstanceState, R.string.m_show_call);
		setContentView(R.layout.set_buyshownum);

		phone = UserSession.phoneNumber;
		// Only an empty string triggers the device fallback; a null session number is kept as
		// null.
		if ("".equals(phone)) {
			phone = DeviceInfo.getPhoneNumber(this); // 本机号码
		} 

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 套餐列表
		mealContainer = (LinearLayout) findViewById(R.id.ll_meal_list);

		// 读取缓存的套餐
		meals = (List) StringUtils
				.readObject(getApplicationContext().getFilesDir().getAbsolutePath()
						+ "/shownum_amount.chat");
		// A cached list is drawn before the network load starts, so the screen is not blank while
		// the loading dialog is up.
		if (meals != null) {
			// 若已有缓存套餐，则先显示
			renderMeals(meals);
		}

		// 联网加载去电显示号码套餐信息
		HttpResult request = new HttpResult();
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("Phone", phone));
		request.setParams(paramList);

		loadingDialog = new LoadingDialog(this, false);
		loadingDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
		loadingDialog.setCancelable(true);
		loadingDialog.setMessage("正在获取最新套餐...");
		loadingDialog.show();

		// The network load runs on a plain background thread; ShowNumAmountLoader gets this
		// activity and the request.
		new Thread(new ShowNumAmountLoader(this, request)).start();

	}

}
