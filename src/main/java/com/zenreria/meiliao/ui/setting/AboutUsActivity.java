/*
 * Shows the app's version name and offers two actions: starting a background version check and
 * reopening the guide screen. onCreate wires both buttons to the shared onClick handler and
 * registers the UpdateVersionReceiver instance for the LH_APP_UPDATE action, after pointing it at
 * this activity. onDestroy unregisters that receiver, so each registration made in onCreate is
 * paired with one unregistration.
 */
package com.zenreria.meiliao.ui.setting;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.net.background.LehuInitService;
import com.zenreria.meiliao.ui.GuideActivity;
import com.zenreria.meiliao.ui.UpdateVersionReceiver;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	private TextView versionText;
	private Button checkVersionButton, newFunButton;

	/**
	 * Registered in onCreate and set back to null once it is unregistered in onDestroy.
	 */
	private UpdateVersionReceiver updateReceiver;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_checkversion: // 检测新版本
			
			// The check runs in the started service, not here; this branch only sends doType 1 and
			// a bundle with key 107 as extras and returns at once, so the toast appears before any
			// check result exists.
			Intent serviceIntent = new Intent(this, LehuInitService.class);
			serviceIntent.putExtra("doType", 1); // 启动后台服务
			Bundle services = new Bundle();
			services.putInt("key", 107);
			serviceIntent.putExtras(services);
			startService(serviceIntent);
			
			// 显示提示信息
			Toast.makeText(this, "系统已启动版本检查，发现新版本时将提醒您更新！", Toast.LENGTH_LONG).show();
			
			break;
		case R.id.btn_newfun:
			Bundle args = new Bundle();
			// The "isShowNo" value goes to GuideActivity under the key ishowguidebtn.
			args.putString("ishowguidebtn", "isShowNo");
			UiHelper.startActivityOptionalFinish(this, GuideActivity.class,
					args, false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setupTopBarWithTitle(savedInstanceState, R.string.m_setting_about);
		setContentView(R.layout.set_aboutus);

		versionText = (TextView) findViewById(R.id.tv_version);
		versionText.setText(StringUtils.getVersionName(this));

		checkVersionButton = (Button) findViewById(R.id.btn_checkversion); // 检查版本更新
		newFunButton = (Button) findViewById(R.id.btn_newfun); // 点击首次开启页面

		checkVersionButton.setOnClickListener(this);
		newFunButton.setOnClickListener(this);

		// 注册广播-版本检测
		updateReceiver = UpdateVersionReceiver.getInstance();
		// getInstance returns one shared receiver object, so it is pointed at this activity before
		// being registered.
		updateReceiver.setActivity(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.LH_APP_UPDATE");
		registerReceiver(updateReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 取消注册广播-版本检测
		if (updateReceiver != null) {
			// Must mirror the registerReceiver call in onCreate; Android reports a leaked receiver
			// if an activity is destroyed while one is still registered.
			unregisterReceiver(updateReceiver);
			updateReceiver = null;
		}
	}
}
