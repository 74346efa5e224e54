package com.zenreria.meiliao;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.meiliao.util.UiHelper;

public class NewBaseActivity extends Activity {
	private Button topRightButton;
	private TextView titleView;
	private ImageView topRightLine;

	protected final void setupTopBar(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.requestNoTitle(this);
		setContentView(R.layout.topbar_content_one);
		this.titleView = (TextView) findViewById(R.id.tv_top_title);
		this.titleView.setText(R.string.m_prepaid_card);
		topRightLine = (ImageView) findViewById(R.id.iv_top_right_y_line);
		topRightButton = (Button) findViewById(R.id.btn_top_right);
		getWindow().getDecorView().invalidate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void setContentView(int layoutResID) {
		LinearLayout layout = (LinearLayout) findViewById(R.id.ly_content);
		if (layout != null) {
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(layoutResID, null);
			layout.addView(view);
		} else {
			super.setContentView(layoutResID);
		}
	}

}
