/*
 * Lists stored push adverts as rows built in code and stacked inside one RelativeLayout. onCreate
 * reads the text colour and screen width, then showAdverts calls loadPushAdverts, which deletes
 * expired rows and returns the rest. showAdverts adds one clickable row per advert through
 * addAdvertView, and each row is tagged with its advert id for AdvertiseItemClickListener. A
 * single advert skips the list: it opens AdvertiseDetailActivity directly and finishes this
 * screen.
 */
package com.zenreria.meiliao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.AccountInfo;
import com.zenreria.meiliao.database.PushAdDao;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;

public class AdvertiseListActivity extends BaseActivity{
	private int textColor;
	/**
	 * Width in pixels; it is used only to choose the vertical step between rows.
	 */
	private int screenWidth;
	/**
	 * Rows are placed only by their topMargin inside this container, so each row's offset has to
	 * grow or the rows overlap at the top.
	 */
	private RelativeLayout listContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupTopBarWithTitle(savedInstanceState, R.string.m_setting);
		setContentView(R.layout.advertise_list);

		textColor = getResources().getColor(R.color.gray9);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth=metrics.widthPixels;

		listContainer = (RelativeLayout)findViewById(R.id.rl_numlist);
		// This call must follow the assignments above, because the margin choice and addAdvertView
		// read screenWidth, textColor and listContainer.
		showAdverts();
	}

	private void showAdverts(){
		ArrayList list = loadPushAdverts();
		if(list!=null){
			int size = list.size();
			// The step between rows is 30 px for widths up to 240, 40 px at exactly 320, and 60 px
			// otherwise, so both 300 and 480 give 60.
			int marginBottom = 0 ;
			if(screenWidth <= 240){
				marginBottom = 30;
			}else if(screenWidth == 320){
				marginBottom = 40 ;
			}else{
				marginBottom = 60;
			}
			int topMargin = 0;
			// Each row's background depends on its position. For example, four adverts on a
			// 480-wide screen give: index 0 top at 0, indexes 1 and 2 center at 60 and 120, and
			// index 3 bottom at 180. topMargin grows only after rows that are not the last.
			for(int i=0; i<size; i++){
				AccountInfo info = (AccountInfo)list.get(i);
				if(null != info){
					// With exactly one advert, the detail screen opens in place of the list and
					// this activity finishes.
					if(size == 1){
						Intent intent = new Intent();
						intent.putExtra("id", info.getAdId());
						intent.setClass(AdvertiseListActivity.this, AdvertiseDetailActivity.class);
						startActivity(intent);
						finish();
					}else if(size == 2){
						if(i ==0){
							addAdvertView(info.getAdId(), info.getTitle(), topMargin, R.drawable.set_msg_blue_top_selector);
							topMargin += marginBottom;
						}else{
							addAdvertView(info.getAdId(), info.getTitle(), topMargin, R.drawable.set_msg_blue_buttom_selector);
						}
					}else{
						if(i == 0 ){
							addAdvertView(info.getAdId(), info.getTitle(), topMargin, R.drawable.set_msg_blue_top_selector);
							topMargin += marginBottom;
						}else if(i != size -1){
							addAdvertView(info.getAdId(), info.getTitle(), topMargin, R.drawable.set_msg_blue_center_selector);
							topMargin += marginBottom;
						}else{
							addAdvertView(info.getAdId(), info.getTitle(), topMargin, R.drawable.set_msg_blue_buttom_selector);
						}
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Returns every advert left after the expiry delete. It returns null if creating the DAO or
	 * reading fails, and showAdverts treats null as nothing to show.
	 */
	private ArrayList loadPushAdverts(){
		ArrayList list = null;
		PushAdDao dao = null;
		try {
			dao = new PushAdDao(this);
			// drop adverts whose deadline has passed
			try {
				// The SQL compares the deadline as text, so it relies on stored deadlines and
				// formatDate sharing a format that sorts in date order.
				String today = StringUtils.formatDate(new Date());
				StringBuffer stringBuffer = new StringBuffer();
				stringBuffer.append("delete from ").append("t_pushadver");
				stringBuffer.append(" where ").append("deadline");
				stringBuffer.append("<'").append(today).append("'");
				dao.executeOrRecover(stringBuffer.toString());
			} catch (Exception e) {
				LogUtils.logError(dao.getClass(), e);
			}
			list = dao.getAllPushAds();
		} catch (Exception e) {
			LogUtils.logError(getClass(), e);
		} finally {
			dao = null;
		}
		return list;
	}

	/**
	 * The advert id goes into the view tag so one shared click listener can tell which row was
	 * tapped. No row is added if listContainer was not found.
	 */
	private void addAdvertView(final String id, String content, int topMargin, int resourceId){
		LinearLayout itemLayout = new LinearLayout(this);
		itemLayout.setGravity(Gravity.CENTER_VERTICAL);
		itemLayout.setBackgroundResource(resourceId);
		itemLayout.setFocusable(true);
		itemLayout.setClickable(true);
		itemLayout.setTag(id);
		itemLayout.setOnClickListener(new AdvertiseItemClickListener(this));
		// The row fills the container's width minus 10 px on each side, and its vertical place
		// comes only from topMargin.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = topMargin;
		layoutParams.leftMargin = 10;
		layoutParams.rightMargin = 10;
		itemLayout.setLayoutParams(layoutParams);

		TextView textView = new TextView(this);
		textView.setText(content);
		textView.setTextSize(20f);
		textView.setTextColor(textColor);
		textView.setSingleLine();
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.leftMargin=20;
		textView.setLayoutParams(textParams);
		
		itemLayout.addView(textView);
		if(listContainer !=null){
			listContainer.addView(itemLayout);
		}
	}
}
