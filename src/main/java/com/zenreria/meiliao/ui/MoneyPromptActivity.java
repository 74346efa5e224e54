/*
 * Defines a custom RelativeLayout that inflates msg_prompt into itself to show a balance line.
 * refreshView shows the static message when it is non-empty. Otherwise it starts a
 * RefreshMoneyTask carrying the session phone number as the body and as the "Phone" parameter,
 * which is also what a tap on the refresh area or icon does. onFinishInflate looks up the child
 * views once and attaches the click listeners.
 */
package com.zenreria.meiliao.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.config.UserSession;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MoneyPromptActivity extends RelativeLayout implements
		View.OnClickListener {
	private boolean isViewInflated;
	boolean isFirstLoad = true;
	private RefreshMoneyTask loadTask;
	/**
	 * Because this is static, every instance shares it. Once it is non-empty, refreshView shows it
	 * instead of going to the server.
	 */
	public static String message;
	TextView titleText;// 余额信息
	ProgressBar progressBar;
	ImageView refreshIcon;
	Context context;

	public MoneyPromptActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.msg_prompt,
				this, true);
	}

	/**
	 * 从服务器获取余额信息
	 */
	private void requestData() {
		HttpResult httpResult = new HttpResult();
		httpResult.setBody(UserSession.phoneNumber);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("Phone",
				UserSession.phoneNumber));
		httpResult.setParams(nameValuePairs);

		// The icon is disabled before the running check, so it ends up disabled even when no new
		// task is started.
		refreshIcon.setEnabled(false);	
		// 如果没有任务正在执行
		if (loadTask == null || loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			if (loadTask != null) {
				loadTask = null;
			}
			loadTask = new RefreshMoneyTask(this);
			loadTask.execute(httpResult);
		}
	}

	/**
	 * 首次加载失败时提示，之后的刷新失败不再提示
	 */
	final void promptFailedMessage() {
		isFirstLoad = false;
		UiHelper.showToast(context, "请求失败，请稍候重试");
	}

	public final void refreshView() {
		if (!StringUtils.isEmpty(message)) {
			titleText.setText(message);
		} else {
			requestData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_refresh:
		case R.id.iv_refresh: 
			requestData();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The flag keeps the view lookups and listener wiring from running twice if this method is
		// called again.
		if (!isViewInflated) {
			isViewInflated = true;

			titleText = (TextView) findViewById(R.id.tv_msg_title);
			RelativeLayout refreshLayout = (RelativeLayout) findViewById(R.id.ll_refresh);
			refreshLayout.setOnClickListener(this);
			refreshIcon = (ImageView) findViewById(R.id.iv_refresh);
			refreshIcon.setOnClickListener(this);
			progressBar = (ProgressBar) findViewById(R.id.pb_refresh);
		}
	}
}
