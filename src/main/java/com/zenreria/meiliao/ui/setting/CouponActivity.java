/*
 * Shows the user's coupons in a ListView and toggles a rules panel from the top-right button.
 * onCreate sets up the views, creates the coupons list and calls loadCoupons, which runs
 * CouponTask. handleCouponResponse rebuilds coupons from the reply's data array, holding each
 * entry in a ContactRecord, and installs a new CouponListAdapter. expanded records whether the
 * rules panel is visible.
 */
package com.zenreria.meiliao.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.ContactRecord;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券
 */
public class CouponActivity extends BaseActivity implements View.OnClickListener {

	ListView couponList;
	/**
	 * Must be non-null before handleCouponResponse adds to it; onCreate creates it before calling
	 * loadCoupons.
	 */
	List coupons;

	private ImageView rightIcon;
	private Button rightButton; // 规则说明

	CouponListAdapter adapter = null; // 列表展示Adapter

	private boolean expanded;

	private LinearLayout couponLayout; // 优惠券说明

	final void loadCoupons() {
		new CouponTask(this, this, "正在获取优惠信息...").execute();
	}

	// 解析服务器返回的优惠券列表并刷新界面
	static void handleCouponResponse(CouponActivity activity, JSONObject object)
			throws JSONException {
		// A null reply or a missing or empty ret is ignored; ret "0" is processed, and any other
		// ret shows the reply's msg as a toast, which is "" when absent.
		if (object != null) {
			String ret = getStringOrEmpty(object, "ret");
			if (!StringUtils.isEmpty(ret)) {
				if (ret.equals("0")) {
					// Without a "data" key the list and adapter are left unchanged.
					if (object.has("data")) {
						JSONArray array = object.optJSONArray("data");
						// Old entries are cleared so repeated loads do not add coupons twice.
						if (activity.coupons != null && activity.coupons.size() > 0) {
							activity.coupons.clear();
						}
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = array.getJSONObject(i);
							// Coupon values are stored under record fields: orderID as contact id,
							// money as phone number, orderAmt as display name, stime as avatar,
							// ltime as sort key and opera_status as remark; the adapter finds them
							// under those fields.
							ContactRecord coupon = new ContactRecord();
							coupon.setContactId(getStringOrEmpty(jsonObject, "orderID"));
							coupon.setPhoneNumber(getStringOrEmpty(jsonObject, "money"));
							coupon.setDisplayName(getStringOrEmpty(jsonObject, "orderAmt"));
							coupon.setAvatar(getStringOrEmpty(jsonObject, "stime"));
							coupon.setSortKey(getStringOrEmpty(jsonObject, "ltime"));
							coupon.setRemark(getStringOrEmpty(jsonObject, "opera_status"));
							activity.coupons.add(coupon);
						}
						// Each reply installs a new adapter; an empty list gets
						// notifyDataSetInvalidated instead of notifyDataSetChanged.
						activity.adapter = new CouponListAdapter(activity, activity, activity.coupons);
						if (activity.coupons.size() > 0) {
							activity.couponList.setAdapter(activity.adapter);
							activity.adapter.notifyDataSetChanged();
							LogUtils.debug("Coupon=====Coupon");
						} else {
							activity.couponList.setAdapter(activity.adapter);
							activity.adapter.notifyDataSetInvalidated();
						}
					}
				} else {
					UiHelper.showToast(activity, getStringOrEmpty(object, "msg"));
				}
			}
		}
	}

	/**
	 * A missing key yields "" rather than the JSONException that getString throws for a missing
	 * key.
	 */
	static String getStringOrEmpty(JSONObject object, String key)
			throws JSONException {
		String value = null;
		if (object.has(key)) {
			value = object.getString(key);
		} else {
			value = "";
		}

		return value;
	}

	// 显示或隐藏规则说明
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_right: // 规则说明
			// Each tap flips the panel between GONE and VISIBLE and keeps expanded in step.
			if (expanded) {
				couponLayout.setVisibility(View.GONE);
				expanded = false;
			} else {
				couponLayout.setVisibility(View.VISIBLE);
				expanded = true;
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupTopBarWithTitle(savedInstanceState, R.string.m_setting_coupon);
		setContentView(R.layout.coupon);

		// 默认为闭合区域
		this.expanded = false;

		// 初始化参数
		couponList = (ListView) findViewById(R.id.lv_coupon); // 优惠券列表
		couponLayout = (LinearLayout) findViewById(R.id.ll_coupon); // 优惠券说明

		// 右边规则区域
		rightIcon = getTopRightLine();
		rightIcon.setVisibility(View.VISIBLE);

		rightButton = getTopRightButton();
		rightButton.setBackgroundResource(R.drawable.setpn_info);
		rightButton.setText("");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);

		// 初始化集合
		coupons = new ArrayList();

		// 获取优惠券信息
		loadCoupons();
	}
}
