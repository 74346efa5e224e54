package com.zenreria.meiliao;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreria.meiliao.util.UiHelper;

public class BaseActivity extends Activity {
	private RelativeLayout topLeftLayout;
	private Button topRightButton;
	private TextView titleView;
	private ImageView topRightLine;

	View.OnClickListener backClickListener; // 返回按扭，如果此变量不为空则执行此变量的方法，否则直接执行关闭

	protected final void setupTopBar(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.requestNoTitle(this);
		setContentView(R.layout.topbar_content_all);
	
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText(R.string.m_setting);
		findViewById(R.id.btn_top_left).setOnClickListener(new TopLeftButtonListener(this));
	}

	protected final void setupTopBarWithTitle(Bundle savedInstanceState, int title) {
		super.onCreate(savedInstanceState);
		UiHelper.requestNoTitle(this);
		setContentView(R.layout.topbar_content_all);
		this.titleView = (TextView) findViewById(R.id.tv_top_title);
		this.titleView.setText(title);
		topLeftLayout = (RelativeLayout) findViewById(R.id.rl_top_left);
		topLeftLayout.setOnClickListener(new TopLeftLayoutListener(this));
		topRightLine = (ImageView) findViewById(R.id.iv_top_right_y_line);
		topRightButton = (Button) findViewById(R.id.btn_top_right);
		findViewById(R.id.btn_top_left).setOnClickListener(new TopLeftButtonListener(this));
		getWindow().getDecorView().invalidate();
	}

	public final void setTitleHtml(String title) {
		if (titleView != null) {
			titleView.setText(Html.fromHtml(title));
		}
	}

	public final Button getTopRightButton() {
		return topRightButton;
	}

	public final ImageView getTopRightLine() {
		return topRightLine;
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
