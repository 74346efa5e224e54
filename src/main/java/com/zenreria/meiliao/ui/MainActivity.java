/*
 * Runs the main tabbed screen. onCreate sends users with no stored phone number to GuideActivity.
 * Otherwise it wires the click listeners, lets FrameManager show the page from the "page" extra,
 * and registers UpdateVersionReceiver for the LH_APP_UPDATE action. Clicks map to FrameManager
 * frames 0 to 3 and swap the bottom area between the tab menu strip and the call strip, with
 * isCallTabShown and isCallLogTabSelected tracking those two states. On each resume, the
 * new-version icon compares the value stored under "version" in ConfigDao with the installed
 * version code. LehuInitService starts on the first window focus and stops in onDestroy.
 */
package com.zenreria.meiliao.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenreria.meiliao.MyApplication;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.database.UserInfo;
import com.zenreria.meiliao.net.background.LehuInitService;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

public class MainActivity extends Activity implements View.OnClickListener {
	private UpdateVersionReceiver updateReceiver;
	private LinearLayout callTabLayout;
	private LinearLayout tabMenuLayout;
	private Button callLogButton;
	private FrameManager tabController;
	private boolean serviceStarted;
	private ImageView newVersionIcon;
	/**
	 * The order matters: selectTab uses the array index as the tab number. Index 3 is therefore
	 * the settings tab that rewrites the stored version, and indexes 0 to 3 match the frame
	 * numbers passed to showFrame in onClick.
	 */
	private int[] tabLayoutIds = {
			R.id.ll_main_calllog,//为通话记录
			R.id.ll_main_contacts,//为联系人
			R.id.ll_main_prepaid,//为充值
			R.id.ll_main_setting//为设置
	};
	/**
	 * initViews gives each of these views this activity as its click listener. The call-log button
	 * is wired separately because it is also kept in callLogButton.
	 */
	private int clickableIds[] = {
			R.id.btn_main_contacts,
			R.id.btn_main_prepaid,
			R.id.btn_main_setting,
			R.id.btn_hide_keyboard,
			R.id.btn_recharger,
			R.id.ll_calllogs_call,
			R.id.btn_calllogs_call
	};
	/**
	 * This starts as false, so a first switchToCallTab(false) changes nothing. Only
	 * switchToCallTab(true) swaps in the call strip.
	 */
	private boolean isCallTabShown = false;
	private boolean isCallLogTabSelected = true;// 默认选中，因为默认显示的是通话记录界面
	/**
	 * This is assigned in onCreate only after the login check passes. If the user was sent to the
	 * guide screen, getInstance returns whatever was assigned before, possibly null.
	 */
	private static MainActivity instance;
	
	public static MainActivity getInstance() {
		return instance;
	}
	
	/**
	 * This must run after setContentView, because each findViewById here must find its view in
	 * tab_mian.
	 */
	private void initViews() {
		for (int id : clickableIds) {
			findViewById(id).setOnClickListener(this);
		}
		tabMenuLayout = (LinearLayout) findViewById(R.id.ll_tab_menu);
		callTabLayout = (LinearLayout) findViewById(R.id.ll_tab_call);
		callLogButton = (Button) findViewById(R.id.btn_main_calllog);
		callLogButton.setOnClickListener(this);
	}
	
	/**
	 * 获取数据库中保存的版本号
	 */
	private String readVersion(){
		// Any exception from creating the DAO or reading the key is logged and swallowed, and null
		// is returned in that case.
		String newVersion = null;
		ConfigDao dao = null;
		try {
			dao = new ConfigDao(MainActivity.this);
			newVersion = dao.getConfig("version");
		} catch (Exception e) {
			LogUtils.error(getClass(), e);
		}
		
		return newVersion;
	}
	
	/**
	 * 更新是否有新版本。如果有新版本，则显示标志。
	 */
	public final void updateVersionFlag() {
		// The null check covers the case where onCreate returned early and never assigned the
		// icon. Once the icon is visible the database is not read again. For example, with stored
		// "12" and installed code 11, 12 > 11 shows the icon; with stored "11" it stays hidden.
		if ((newVersionIcon != null) && (newVersionIcon.getVisibility() != View.VISIBLE)) {
			String newversion = readVersion();
			if(!StringUtils.isEmpty(newversion) && StringUtils.parseInt(newversion) > StringUtils.getVersionCode(this)){
				newVersionIcon.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/*
	 * 选中当前的Tab
	 */
	public final void selectTab(int newTab) {
		//如果点击设置标签，则去掉“新版本标志”
		String currentVersion = String.valueOf(StringUtils.getVersionCode(this));
		// Opening settings hides the flag and stores the current version code under "version".
		// After that, readVersion returns the installed version code, so updateVersionFlag keeps the
		// icon hidden until a newer version is stored.
		if (newTab == 3) {
			newVersionIcon.setVisibility(View.GONE);
			ConfigDao dao = null;
			try {
				dao = new ConfigDao(MainActivity.this);
				dao.removeConfig("version");
				dao.setConfig("version", currentVersion);
			} catch (Exception e) {
				LogUtils.error(MainActivity.this.getClass(), e);
			}
		}
		
		// Only the layout whose index equals newTab is selected. A value outside 0 to 3 deselects
		// all four.
		for (int i = 0; i < tabLayoutIds.length; i++) {
			LinearLayout layout = (LinearLayout) findViewById(tabLayoutIds[i]);
			if (i == newTab) {
				layout.setSelected(true);
			}
			else {
				layout.setSelected(false);
			}
		}
	}
	
	/**
	 *  设置是否显示为通话切换条
	 * @param show 是否
	 */
	public final void switchToCallTab(boolean show) {
		// Repeated calls with the same value do nothing, so callers can request a state without
		// checking it first.
		if (isCallTabShown != show) {
			isCallTabShown = show;
			
			if (isCallTabShown) {
				callTabLayout.setVisibility(LinearLayout.VISIBLE);
				tabMenuLayout.setVisibility(View.GONE);
			}
			else {
				callTabLayout.setVisibility(LinearLayout.GONE);
				tabMenuLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 *  重置通话信息标签
	 */
	public final void resetCallLogTab() {
		// This clears the selection and restores the unselected background. Unlike the
		// hide-keyboard click, it does not call hidePanel on the call-log page.
		switchToCallTab(false);
		
		isCallLogTabSelected = false;
		callLogButton.setBackgroundResource(R.drawable.calllogs_tab_selector);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_main_contacts:
			tabController.showFrame(1);
			break;
		case R.id.btn_main_prepaid:
			tabController.showFrame(2);
			break;
		case R.id.btn_main_setting:
			tabController.showFrame(3);
			break;
		// The recharge button opens the prepaid frame and also brings back the tab menu strip if
		// the call strip was showing.
		case R.id.btn_recharger:
			tabController.showFrame(2);
			switchToCallTab(false);
			break;
		case R.id.btn_main_calllog:
			// On frame 0 this click toggles the dial panel. From any other frame it always opens
			// the panel and then switches to frame 0. Either way, the call strip appears only if a
			// number has already been typed.
			if (tabController.getCurrentFrame() == 0) {
				//如果当前位于前页
				if (isCallLogTabSelected) {
					//若已经选中状态，则取消选中
					tabController.getCallLogActivity().hidePanel();
					switchToCallTab(false);
					isCallLogTabSelected = false;
					callLogButton.setBackgroundResource(R.drawable.calllogs_tab_selector);
				}
				else {
					//若未选中状态，则设为选中
					if (tabController.getCallLogActivity().hasInputNumber()) {
						switchToCallTab(true);
					}
					tabController.getCallLogActivity().showPanel();
					isCallLogTabSelected = true;
					callLogButton.setBackgroundResource(R.drawable.calllogs2_tab_selector);
				}
			}
			else {
				if (tabController.getCallLogActivity().hasInputNumber()) {
					switchToCallTab(true);
				}
				tabController.getCallLogActivity().showPanel();
			
				isCallLogTabSelected = true;
				callLogButton.setBackgroundResource(R.drawable.calllogs2_tab_selector);
				// The panel and selection state are set before the frame is switched.
				tabController.showFrame(0);
			}
			break;
		case R.id.btn_hide_keyboard:
			tabController.getCallLogActivity().hidePanel();
			callLogButton.setBackgroundResource(R.drawable.calllogs_tab_selector);
			isCallLogTabSelected = false;
			switchToCallTab(false);
			break;
		case R.id.ll_calllogs_call:
		case R.id.btn_calllogs_call:
			tabController.getCallLogActivity().dialNumber();
			break;
		default:
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.requestNoTitle(this);
		setContentView(R.layout.tab_mian);
		
		// 先判断用户是否登录，若未登录则先跳转至引导界面
		UserInfo userInfo = DeviceInfo.loadUserInfo(this);
		// Returning here leaves tabController and updateReceiver null. That is why onDestroy
		// checks both before releasing or unregistering.
		if (userInfo == null || StringUtils.isEmpty(userInfo
				.getPhoneNumber())) {
			UiHelper.startActivityOptionalFinish(this,
					GuideActivity.class, null, true);
			
			return;
		}
		newVersionIcon = (ImageView)findViewById(R.id.iv_newversion);
		
		serviceStarted = false;
		
		initViews();
		MyApplication.finishAll();
		
		instance = this;// 标记当前activity
		Intent intent = getIntent();
		// The "page" extra picks the starting frame. It defaults to 0, the call log.
		Integer pageNum = intent != null ? intent.getIntExtra("page", 0) : 0;
		tabController = FrameManager.getInstance(this);
		tabController.initAndShow(pageNum);

		// The receiver is a shared instance that is pointed at this activity. onDestroy
		// unregisters it and nulls the field, so a later onDestroy skips the unregister.
		updateReceiver = UpdateVersionReceiver.getInstance();
		updateReceiver.setActivity(this);
		//注册广播，用于监听检测新版本的结果
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.LH_APP_UPDATE");
		registerReceiver(updateReceiver, intentFilter);
		
		// Any non-empty value stored under "is_update_listen" shows this dialog on every onCreate
		// that passes the login check.
		String updateConfig = new ConfigDao(this).getConfig("is_update_listen");
		if(!StringUtils.isEmpty(updateConfig)){
			String oldPhone = DeviceInfo.getPhoneNumber(this);
			SysDialog dialog = new SysDialog(this);
			dialog.setMessage("您已登录已有的" + oldPhone + "账号，是否将此新手机号码设为“接听号码”以免漏接回拨的电话？");
			dialog.setCancelButton("取消", true, new DisableUpdateListenClickListener(this, dialog));
			dialog.setOkButton("立即修改", new SetAnswerNumberClickListener(this, dialog));
			dialog.setOnCancelListener(new UpdateListenCancelListener(this));
			dialog.show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean ret = super.onCreateOptionsMenu(menu);
		// The id 200 is the value matched in onOptionsItemSelected to show the exit dialog.
		menu.add(Menu.NONE, 200, 10, "退出")
				.setIcon(android.R.drawable.ic_lock_power_off);
		return ret;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (tabController != null) {
			tabController.release();
		}		
		if (updateReceiver != null) {
			unregisterReceiver(updateReceiver);
			updateReceiver = null;
		}
		
		// 记得停止服务
		stopService(new Intent(this, LehuInitService.class));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back opens the home screen instead of finishing this activity, so the activity and its
		// frames stay alive. Returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按“返回键”
			Intent homeIntent = new Intent(Intent.ACTION_MAIN);
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			homeIntent.addCategory(Intent.CATEGORY_HOME);
			startActivity(homeIntent);
			ret = true;
		}
		else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 200:
			SysDialog dialog = new SysDialog(this);
			dialog.setMessage("您确定退出美聊吗？");
			dialog.setCancelButton("取消", true, new MainDismissClickListener(this, dialog));
			dialog.setOkButton("确定", new ExitAppClickListener(this, dialog));
			dialog.show();
			break;
		default:
			break;
		}
		// The superclass result is returned for every item, including 200.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The version check repeats every time the activity returns to the foreground, so a
		// version stored while it was paused shows up here.
		updateVersionFlag();
	}

	@Override
	protected void onStart() {
		super.onStart();
		UiHelper.showDismissDialog(this, UiHelper.remindMessage);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// serviceStarted is reset only in onCreate, so the service starts once per activity
		// instance, on the first focus gain, with "key" set to 104.
		if (hasFocus && !serviceStarted) {
			Intent intent = new Intent(this, LehuInitService.class);
			intent.putExtra("key", 104);
			startService(intent);
				
			serviceStarted = true;
		}
	}
}
