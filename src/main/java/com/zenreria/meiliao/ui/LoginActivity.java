/*
 * Login screen. It prefills the phone number from the "curr_phone" extra or the device, checks the
 * entered phone and password, and sends the phone, the password's MD5 digest, the SIM id and
 * device details on a LoginRequestThread while a loading dialog shows. The thread is given a
 * LoginHandler for its outcome, and storeUserInfo saves the account, updates the session and opens
 * MainActivity. While alive, the activity registers the shared UpdateVersionReceiver for the
 * app-update broadcast. It also offers a register button in the top bar and a forgot-password
 * link.
 */
package com.zenreria.meiliao.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.MyApplication;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.config.UserSession;
import com.zenreria.meiliao.database.UserDao;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.util.LoadingDialog;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
	private InputMethodManager inputManager;
	EditText phoneInput;
	private EditText pwdInput;
	private TextView forgotPwdLink;
	Button loginButton;
	private LoadingDialog progressDialog = null; 
	private Handler handler;

    String phone;
    String md5Pwd;
    String simId;
    
    private UpdateVersionReceiver updateReceiver;

	/**
	 * Set from the "curr_sigle" extra and 0 when there are no extras; a value of 7 adds AT=1 to
	 * the login request.
	 */
	private int loginType = 0;

	/**
	 * Updates the session first, then replaces any stored t_user row, runs the login-success hook
	 * and opens MainActivity. An exception is logged and skips the remaining steps, including the
	 * navigation.
	 */
	static void storeUserInfo(LoginActivity activity) {
		UserDao dao = null;
		try {
			UserSession.phoneNumber = activity.phone;
			UserSession.imsi = activity.simId;
			dao = new UserDao(activity);
			dao.clearTable("t_user");
			dao.saveUser(activity.phone, activity.simId, activity.md5Pwd);
			UiHelper.onLoginSuccess(activity.getApplicationContext());
			UiHelper.startActivityOptionalFinish(activity, MainActivity.class, null, true);
		} catch (Exception e) {
			LogUtils.logError(activity.getClass(), e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setupTopBarWithTitle(savedInstanceState, R.string.button_login);
		setContentView(R.layout.login);

		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			this.phone = extras.getString("curr_phone");
			this.loginType = extras.getInt("curr_sigle");
		}

		// Falls back to the device's own line number when no phone was passed in.
		if (StringUtils.isEmpty(phone)) {
			phone = StringUtils.getPhoneNumber(getSystemService(Context.TELEPHONY_SERVICE));
		}
		
		phone = StringUtils.normalizePhone(phone);

		phoneInput = (EditText) findViewById(R.id.et_userid);

		// The check is against the empty string, so an empty normalised number leaves the field
		// blank.
		if(!"".equals(phone)) {
			phoneInput.setText(phone);
		}
		pwdInput = (EditText) findViewById(R.id.et_pwd);
		forgotPwdLink = (TextView) findViewById(R.id.forgotpwd_link);
		forgotPwdLink.setText(Html.fromHtml("<u>"+this.getString(R.string.button_forgotpwd)+"</u>"));
		forgotPwdLink.setOnClickListener(this);
		
		loginButton = (Button) findViewById(R.id.bt_login);
		loginButton.setOnClickListener(this);


		// A null SIM id becomes "", so the Sim parameter is always sent as text.
		simId = StringUtils.getSubscriberId(getSystemService(Context.TELEPHONY_SERVICE));
		if (simId == null) {
			simId ="";
		}

		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		handler = new LoginHandler(this);
		
		// A shared receiver instance is pointed at this activity; onDestroy unregisters it,
		// matching this registration.
		updateReceiver = UpdateVersionReceiver.getInstance();
		updateReceiver.setActivity( this );
		IntentFilter filter=new IntentFilter();
		filter.addAction("android.intent.action.LH_APP_UPDATE");
		registerReceiver( updateReceiver, filter );
		
		this.getTopRightLine().setVisibility(View.VISIBLE);
		Button rightBtn = this.getTopRightButton();
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText("注册");
		rightBtn.setOnClickListener(new OpenRegisterListener(this));//注册按钮事件
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(this.updateReceiver!=null){
			this.unregisterReceiver( this.updateReceiver );
		}
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.bt_login:
			inputManager.hideSoftInputFromWindow(loginButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			if (phoneInput != null && pwdInput != null) {
				Animation animation = AnimationUtils.loadAnimation(this, R.anim.edittx_shape);
				CharSequence charPhone = phoneInput.getText();
				if (charPhone == null) {
					Toast.makeText(this, R.string.req_msg7, Toast.LENGTH_SHORT).show();
					phoneInput.startAnimation(animation);
					return;
				}
				// Requires exactly 11 characters and does not check for digits here; any other
				// length shakes the field and stops.
				if (charPhone.length() != 11) {
					Toast.makeText(this, R.string.req_msg10, Toast.LENGTH_SHORT).show();
					phoneInput.startAnimation(animation);
					return;
				}
				// An empty password stops here. A non-empty one must then be letters and digits
				// only: "abc123" passes, while "abc 123" fails and clears the field.
				CharSequence pwd = pwdInput.getText();
				if (pwd == null || pwd.length() <= 0) {
					Toast.makeText(this, R.string.req_msg9, Toast.LENGTH_SHORT).show();
					pwdInput.startAnimation(animation);
					return;
				}
				//合法性验证
				if (!(pwd.toString()).matches("^[0-9A-Za-z]+$")) {
					Toast.makeText(this, "您输入的密码不合法，仅允许输入字母和数字。", Toast.LENGTH_SHORT).show();
					pwdInput.setText("");
					pwdInput.requestFocus();
					pwdInput.startAnimation(animation);
					return;
				}
				phone = charPhone.toString();
				// Only this digest, not the typed password, goes into the request, and
				// storeUserInfo later saves it.
				md5Pwd = StringUtils.md5String(pwd.toString());

				// Blocks repeat taps before the request starts; nothing in this class makes the
				// button clickable again.
				loginButton.setClickable(false);
				ArrayList paramList = new ArrayList();
				paramList.add(new BasicNameValuePair("Phone", phone));
				paramList.add(new BasicNameValuePair("Passwd", md5Pwd));
				paramList.add(new BasicNameValuePair("Sim", simId));
				paramList.add(new BasicNameValuePair("Sdk", android.os.Build.VERSION.SDK));
				paramList.add(new BasicNameValuePair("Model", android.os.Build.MODEL));	//手机型号
				paramList.add(new BasicNameValuePair("Brand", android.os.Build.BRAND));	//手机型号厂家
				paramList.add(new BasicNameValuePair("Release",android.os.Build.VERSION.RELEASE)); //系统版本
				if(7==this.loginType){  
					paramList.add(new BasicNameValuePair("AT", "1"));
				}
				
				HttpResult result = new HttpResult();
				// The phone travels as the request body as well as in the parameters.
				result.setBody(phone);
				result.setParams(paramList);
				LoadingDialog loadingDialog = new LoadingDialog(this);
				loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				loadingDialog.setMessage("正在登录中...");
				loadingDialog.setCancelable(true);
				loadingDialog.show();
				// The thread receives the request, the handler for its outcome and the dialog it
				// was shown with.
				LoginRequestThread requestThread = new LoginRequestThread(this, result, handler, loadingDialog);
				requestThread.start();
			} else {
				Toast.makeText(this, R.string.reg_alert_2, Toast.LENGTH_SHORT).show();
			}
			break;
		// Registers this activity with MyApplication, then opens RequestActiveCodeActivity with
		// "rigster_sigle" set to 9 and the current phone. That phone is whatever onCreate set or
		// the last validated login attempt stored.
		case R.id.forgotpwd_link:
			MyApplication.addActivity(LoginActivity.this);
			bundle = new Bundle();
			bundle.putInt("rigster_sigle", 9);
			bundle.putString("curr_phone", phone);
			UiHelper.startActivityOptionalFinish(this, RequestActiveCodeActivity.class, bundle, false);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves touch events to the views' normal handling.
		return false;
	}

}
