/*
 * Plain holder for the five TextViews of a coupon row, created with the CouponListAdapter it
 * belongs to; fields are set and read directly.
 */
package com.zenreria.meiliao.ui.setting;

import android.widget.TextView;

final class ViewHolder {
	private CouponListAdapter adapter;

	ViewHolder(CouponListAdapter couponListAdapter) {
		adapter = couponListAdapter;
	}

	TextView amountText;
	TextView rechargeText;
	TextView validDaysText;
	TextView startDateText;
	TextView operateText;
}
