/*
 * Shows one promotion's title and content from the intent extras activitytitle and
 * activitycontent, closing itself at once if the title is empty. The button calls
 * MyApplication.finishAll, asks FrameManager to show frame 2 when an instance exists, then
 * finishes this screen.
 */
package com.zenreria.meiliao.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.MyApplication;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.ui.FrameManager;
import com.zenreria.meiliao.util.StringUtils;

/**
 * 优惠活动详细页
 */
public class ActivityDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleView;
	private TextView contentView;
	private Button confirmButton;

	// 活动传递字段
	private String title;
	private String content;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_actd: // 回到首页
			MyApplication.finishAll();
			FrameManager fm = FrameManager.instance;
			// FrameManager.instance may be null, in which case only the finishing steps run.
			if (fm != null) {
				fm.showFrame(2);
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupTopBarWithTitle(savedInstanceState, R.string.m_setting_yhhd);
		setContentView(R.layout.activitydetail);

		// 获取传递字段
		title = getIntent().getStringExtra("activitytitle");
		content = getIntent().getStringExtra("activitycontent");

		this.titleView = ((TextView) findViewById(R.id.tv_act_title));
		this.contentView = ((TextView) findViewById(R.id.tv_act_content));
		confirmButton = (Button) findViewById(R.id.btn_actd);
		confirmButton.setOnClickListener(this);

		// Only the title is checked; a null content leaves the content view empty, since TextView
		// shows null text as empty.
		if (!StringUtils.isEmpty(title)) {
			// 处理标题与详细内容
			this.titleView.setText(title);
			this.contentView.setText(content);
		} else {
			finish();
		}

	}
}
