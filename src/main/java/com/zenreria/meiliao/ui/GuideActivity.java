/*
 * First-run guide: a swipeable image gallery with a row of page dots, plus login and register
 * buttons that the "ishowguidebtn" extra can hide. GuideImageAdapter feeds the gallery and
 * GuideItemSelectedListener handles page changes. createDots builds one dot per page and selectDot
 * highlights one of them. The static helpers receive the activity and work on its package-private
 * fields. oneKeyRegister sends SIM and device details through an OneKeyRegisterTask built with the
 * GuideHandler. storeAutoUserInfo saves the resulting account and opens MainActivity.
 */
package com.zenreria.meiliao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenreria.meiliao.MyApplication;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.config.UserSession;
import com.zenreria.meiliao.database.UserDao;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.net.background.OneKeyRegisterTask;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GuideActivity extends Activity implements View.OnClickListener{
	private UiGrallery gallery;
	private Button loginButton;
	Button registerButton;
	private String showGuideBtn;
	private int currentIndex = 0;
	Handler handler;

	Long timestamp;

	LinearLayout dotLayout;
	/**
	 * Holds one ImageView per page, in page order; selectDot indexes into it, so createDots must
	 * fill it first.
	 */
	List dotViews = new ArrayList();

	String phoneNumber;
	String password;
	String simId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.requestNoTitle(this);
		setContentView(R.layout.guide);

		Intent intent = getIntent();
		showGuideBtn = intent.getStringExtra("ishowguidebtn");

		gallery = (UiGrallery) findViewById(R.id.gallery_guide);
		loginButton = (Button) findViewById(R.id.btn_login);
		registerButton = (Button) findViewById(R.id.btn_onekey_reg);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		// Any non-empty value of the extra hides both buttons; an absent or empty value shows
		// them.
		if (!StringUtils.isEmpty(showGuideBtn)) {
			loginButton.setVisibility(View.GONE);
			registerButton.setVisibility(View.GONE);
		} else {
			loginButton.setVisibility(View.VISIBLE);
			registerButton.setVisibility(View.VISIBLE);
		}

		dotLayout = (LinearLayout) findViewById(R.id.ll_rod);

		gallery.setAdapter(new GuideImageAdapter(this, GuideActivity.this));
		gallery.setOnItemSelectedListener(new GuideItemSelectedListener(this));
		// The handler must exist before oneKeyRegister runs, because the registration task is
		// built with it.
		handler = new GuideHandler(this);
		MyApplication.addActivity(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dotViews != null) {
			dotViews.clear();
		}
	}

	/**
	 * An index outside 0 to count-1 leaves every dot unselected.
	 */
	final void selectDot(int index) {
		int count = dotViews.size();
		for (int i = 0; i < count; i++) {
			ImageView imageView = (ImageView) dotViews.get(i);
			if (i == index) {
				imageView.setBackgroundResource(R.drawable.rod_selected);
			} else {
				imageView.setBackgroundResource(R.drawable.rod_unselected);
			}
		}
	}

	/**
	 * Each dot sits in its own centred container 40 px wide, so the spacing stays even whatever
	 * the image size. The first dot starts selected.
	 */
	static void createDots(GuideActivity activity, int count) {
		activity.dotLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(activity);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			LinearLayout dotContainer = new LinearLayout(activity);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.width = 40;
			dotContainer.setGravity(Gravity.CENTER);
			dotContainer.setLayoutParams(params);
			dotContainer.addView(imageView);
			activity.dotViews.add(imageView);
			activity.dotLayout.addView(dotContainer);
		}
		activity.selectDot(0);
	}

	/**
	 * Sets the in-memory session, replaces any stored t_user row with this account, then opens
	 * MainActivity. The navigation sits after the catch, so it still happens when saving fails.
	 */
	static void storeAutoUserInfo(GuideActivity activity) {
		UserDao dao = null;
		try {
			LogUtils.logInfo("LoginActivity storeAutoUserInfo--------phoneNumber--------->" + activity.phoneNumber);
			LogUtils.logInfo("LoginActivity storeAutoUserInfo--------imsi---------------->" + activity.simId);
			UserSession.phoneNumber = activity.phoneNumber;
			UserSession.imsi = activity.simId;
			dao = new UserDao(activity);
			dao.clearTable("t_user");
			dao.saveUser(activity.phoneNumber, activity.simId, activity.password);
		} catch (Exception e) {
			LogUtils.logError(activity.getClass(), e);
		}
		UiHelper.startActivityOptionalFinish(activity, MainActivity.class, null, true);
	}

	/**
	 * Disables the register button before building the request. ID is the SIM id with the
	 * millisecond timestamp appended, so SIM id "abc" at time 1000 gives "abc1000".
	 */
	static void oneKeyRegister(GuideActivity activity) {
		activity.registerButton.setEnabled(false);
		activity.simId = UserSession.imsi;
		activity.timestamp = System.currentTimeMillis();
		String id = activity.simId + activity.timestamp;
		// without a cached SIM id, fall back to the one from the telephony service
		if (StringUtils.isEmpty(activity.simId)) {
			LogUtils.logInfo("oneKeyReg.id----->" + id + "<---");
			activity.simId = StringUtils.getSubscriberId(activity.getSystemService(Context.TELEPHONY_SERVICE));
			// The ID is rebuilt with the same timestamp once the SIM id has been replaced.
			id = activity.simId + activity.timestamp;
		}
		HttpResult request = new HttpResult();
		ArrayList paramList = new ArrayList();
		paramList.add(new BasicNameValuePair("ID", id));
		paramList.add(new BasicNameValuePair("Sim", activity.simId));
		// Build.VERSION.SDK is the API level as a string.
		paramList.add(new BasicNameValuePair("Sdk", Build.VERSION.SDK));
		paramList.add(new BasicNameValuePair("Model", Build.MODEL));
		paramList.add(new BasicNameValuePair("Brand", Build.BRAND));
		paramList.add(new BasicNameValuePair("Release", Build.VERSION.RELEASE));
		request.setParams(paramList);
		// The task runs asynchronously and this method returns at once; nothing in this method
		// re-enables the register button.
		new OneKeyRegisterTask(activity, activity.handler).execute(new HttpResult[]{request});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The login screen opens with "key" set to "isLogin"; the register screen opens with no
		// extras.
		case R.id.btn_login:	
			Bundle bundle = new Bundle();
			bundle.putString("key", "isLogin");
			UiHelper.startActivityOptionalFinish(GuideActivity.this, LoginActivity.class, bundle, false);
			break;
		case R.id.btn_onekey_reg:
			UiHelper.startActivityOptionalFinish(GuideActivity.this, RegisterActivity.class, null, false);
			break;
		default:
			break;
		}
	}
}
