/*
 * Help page of eleven collapsible sections that works like an accordion: tapping a closed title
 * opens its content and closes all others, while tapping an open one closes it. onCreate looks up
 * title, content and arrow views from three parallel id arrays and tags each title with its index
 * for onClick. It also makes the service phone text clickable through CallServiceListener. The
 * focus and touch callbacks do nothing.
 */
package com.zenreria.meiliao.ui.setting;

import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;

/**
 * 帮助与反馈
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener,
		android.view.View.OnFocusChangeListener, android.view.View.OnTouchListener {

	/**
	 * These three arrays are parallel: index i in each refers to the same section.
	 */
	private RelativeLayout[] titleLayouts;
	private LinearLayout[] contentLayouts;

	private ImageView[] statusIcons;
	private TextView phoneText;

	@Override
	public void onClick(View v) {
		// 展开或收起所点标题对应的内容
		if (v instanceof RelativeLayout) {
			// Only RelativeLayout views are handled, and their tag must be the Integer index set
			// in onCreate.
			int index = (Integer) v.getTag();
			if (contentLayouts[index].getVisibility() == View.GONE) {

				statusIcons[index].setBackgroundResource(R.drawable.up);
				contentLayouts[index].setVisibility(View.VISIBLE);

				// 其余内容全部设置为关闭
				final int layoutLen = contentLayouts.length;
				// Every other section is closed and its arrow reset to down, so at most one
				// section is open after a tap.
				for (int i = 0; i < layoutLen; i++) {
					if (i != index) {
						contentLayouts[i].setVisibility(View.GONE);
						statusIcons[i].setBackgroundResource(R.drawable.down);
					}
				}

			} else {
				if (contentLayouts[index].getVisibility() == View.VISIBLE) {
					contentLayouts[index].setVisibility(View.GONE);
					statusIcons[index].setBackgroundResource(R.drawable.down);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupTopBarWithTitle(savedInstanceState, R.string.m_setting_help);

		setContentView(R.layout.help_new);

		// The three id arrays must keep the same length and order, since arrayLen is taken from
		// titleLayoutIds and indexes the other two.
		final int[] titleLayoutIds = { R.id.rlTitle_1, R.id.rlTitle_2,
				R.id.rlTitle_3, R.id.rlTitle_4, R.id.rlTitle_5,
				R.id.rlTitle_6, R.id.rlTitle_7, R.id.rlTitle_8,
				R.id.rlTitle_9, R.id.rlTitle_10, R.id.rlTitle_12 };

		final int[] contentLayoutIds = { R.id.llContext_1, R.id.llContext_2,
				R.id.llContext_3, R.id.llContext_4, R.id.llContext_5,
				R.id.llContext_6, R.id.llContext_7, R.id.llContext_8,
				R.id.llContext_9, R.id.llContext_10, R.id.llContext_12 };

		final int[] statusIconIds = { R.id.ivStatus1, R.id.ivStatus2,
				R.id.ivStatus3, R.id.ivStatus4, R.id.ivStatus5,
				R.id.ivStatus6, R.id.ivStatus7, R.id.ivStatus8,
				R.id.ivStatus9, R.id.ivStatus10, R.id.ivStatus12 };

		final int arrayLen = titleLayoutIds.length;
		titleLayouts = new RelativeLayout[arrayLen];
		contentLayouts = new LinearLayout[arrayLen];
		statusIcons = new ImageView[arrayLen];

		// 加入控件相应处理
		for (int i = 0; i < arrayLen; i++) {
			titleLayouts[i] = ((RelativeLayout) findViewById(titleLayoutIds[i]));
			titleLayouts[i].setOnClickListener(this);
			// The index stored here is what onClick uses to find the matching content and arrow.
			titleLayouts[i].setTag(i);
			
			contentLayouts[i] = ((LinearLayout) findViewById(contentLayoutIds[i]));
			statusIcons[i] = ((ImageView) findViewById(statusIconIds[i]));
		}

		phoneText = (TextView) findViewById(R.id.tv_pn_lehu);
		// 客服电话
		String phone = "客服电话：<font color='#61B80C'><u>0755-12345678</u></font>";
		// Html.fromHtml turns the font and underline tags into styled text.
		phoneText.setText(Html.fromHtml(phone));
		phoneText.setOnClickListener(new CallServiceListener(this));
		
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event to normal handling, so clicks still reach onClick.
		return false;
	}

}
