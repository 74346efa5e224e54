/*
 * Screen where the user chooses a password for the phone number and operation type passed in the
 * launching intent. The submit click checks both fields in a fixed order, hashes the password into
 * passwordHash, and sends the phone and the hash (plus device fields for type 7) through a
 * SetPasswordTask, cancelling any earlier one. saveUserAndEnterMain takes the activity and reads
 * its phone, simId and passwordHash to store the user and open MainActivity, so passwordHash must
 * be set before the task starts.
 */
package com.zenreria.meiliao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.config.UserSession;
import com.zenreria.meiliao.database.UserDao;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SetPwdActivity extends BaseActivity 
	implements OnClickListener, OnTouchListener{
	
	Button submitButton;
	private EditText firstPwdInput;
	private EditText confirmPwdInput;
	
	/**
	 * Hash of the last submitted password; empty until the first valid submit.
	 */
	String passwordHash = "";
	/**
	 * Built with a reference to this activity when the field is initialised.
	 */
	Handler handler = new SetPwdHandler(this);
	private InputMethodManager inputMethodManager;
	private ScrollView scrollView;
	private SetPasswordTask submitTask;
	
	private String password = "";
	private String confirmPassword = "";
	
	/**
	 * Read from "curr_op" with a default of 0. Type 9 changes the button label and type 7 adds
	 * device fields to the request.
	 */
	int opType;
	/**
	 * Null if the launching intent has no "curr_phone" extra.
	 */
	String phone;
	String simId;

	// Stores the user locally and opens the main screen
	static void saveUserAndEnterMain(SetPwdActivity activity) {
		// Sets the static session fields, then clears t_user before saving phone, SIM id and hash.
		try {
			UserSession.phoneNumber = activity.phone;
			UserSession.imsi = activity.simId;
			UserDao dao = new UserDao(activity);
			dao.clearTable("t_user");
			dao.saveUser(activity.phone, activity.simId, activity.passwordHash);
			UiHelper.onLoginSuccess(activity.getApplicationContext());
			UiHelper.startActivityOptionalFinish(activity, MainActivity.class, null, true);
		} catch (Exception ex) {
			// Any exception in these steps is logged and swallowed, so a failed save leaves the
			// user on this screen with no message.
			LogUtils.logException(activity.getClass(), ex);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupTopBarWithTitle(savedInstanceState, R.string.set_pwd_title);
		setContentView(R.layout.set_pwd);
		Intent intent = getIntent();
		phone = intent.getStringExtra("curr_phone");
		opType = intent.getIntExtra("curr_op", 0);
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Read once here and used both in the type 7 request and when saving the user.
		simId = StringUtils.getSubscriberId(tm);
		
		submitButton = (Button) findViewById(R.id.set_pwd_ok);
		if (9 == opType)
			submitButton.setText("确认重设");
		
		submitButton.setOnClickListener(this);
		
		firstPwdInput = (EditText) this.findViewById(R.id.pwd_et_1);
		confirmPwdInput = (EditText) this.findViewById(R.id.pwd_et_2);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		scrollView=(ScrollView) this.findViewById(R.id.scrollView_setpwd);
		scrollView.setOnTouchListener(this);
	}
	


	@Override
	public void onClick(View v) {
		Animation anim = AnimationUtils.loadAnimation(this,R.anim.edittx_shape);
		switch (v.getId()) {
		
		case R.id.set_pwd_ok:
			inputMethodManager.hideSoftInputFromWindow(submitButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			password = firstPwdInput.getText().toString().trim();
			confirmPassword = confirmPwdInput.getText().toString().trim();
			
			//检查输入的密码
			if ("".equals(password)){
				Toast.makeText(this, "请输入密码。", Toast.LENGTH_SHORT).show();
				firstPwdInput.requestFocus();
				firstPwdInput.startAnimation(anim);
				return;
			}
			
			if ("".equals(confirmPassword)){
				Toast.makeText(this, "请输入确认密码。", Toast.LENGTH_SHORT).show();
				confirmPwdInput.requestFocus();
				confirmPwdInput.startAnimation(anim);
				return;
			}
			
			// Length is counted after trimming, so surrounding spaces do not count.
			if (password.length() < 6){
				Toast.makeText(this, "密码长度不合法。", Toast.LENGTH_SHORT).show();
				firstPwdInput.requestFocus();
				firstPwdInput.startAnimation(anim);
				return;
			}
			
			// On a mismatch both fields are cleared, so the user types both again.
			if (!password.equals(confirmPassword)) {
				Toast.makeText(this, "两次密码输入不一致。", Toast.LENGTH_SHORT).show();
				firstPwdInput.setText("");
				firstPwdInput.startAnimation(anim);
				confirmPwdInput.startAnimation(anim);
				confirmPwdInput.setText("");
				firstPwdInput.requestFocus();
				return;
			}
			
			// Allows only ASCII letters and digits, and needs at least one character.
			if(!password.matches("^[0-9A-Za-z]+$")){
				Toast.makeText(this, "您输入的密码不合法，仅允许输入字母和数字。", Toast.LENGTH_SHORT).show();
				firstPwdInput.setText("");
				firstPwdInput.startAnimation(anim);
				confirmPwdInput.setText("");
				firstPwdInput.requestFocus();
				return;
			}
			
			if(!confirmPassword.matches("^[0-9A-Za-z]+$")){
				Toast.makeText(this, "您输入的密码不合法，仅允许输入字母和数字。", Toast.LENGTH_SHORT).show();
				confirmPwdInput.startAnimation(anim);
				firstPwdInput.setText("");
				confirmPwdInput.setText("");
				confirmPwdInput.requestFocus();
				return;
			}

			// Blocks repeat taps while the request runs; this method never makes it clickable
			// again.
			submitButton.setClickable(false);

			// Stored in the field before the request so saveUserAndEnterMain saves the same value.
			// Only this hash goes out as Passwd, never the typed text.
			passwordHash = StringUtils.md5String(password);
			HttpResult request = new HttpResult();
			request.setBody(phone);
			java.util.List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Phone", phone));
			params.add(new BasicNameValuePair("Passwd", passwordHash));
			// Only type 7 sends the SIM id and device build fields.
			if (7 == opType) {
				params.add(new BasicNameValuePair("Sim", simId));
				params.add(new BasicNameValuePair("Sdk", android.os.Build.VERSION.SDK));
				params.add(new BasicNameValuePair("Model",android.os.Build.MODEL));
				params.add(new BasicNameValuePair("Brand",android.os.Build.BRAND));
				params.add(new BasicNameValuePair("Release",android.os.Build.VERSION.RELEASE));
			}
			request.setParams(params);
			if (submitTask != null) {
				// 如果之前请求激活码的任务未执行或者未完成，则先取消该任务
				submitTask.cancel(true);
			}
			// The previous task was cancelled above and the field now points to the new one.
			submitTask = new SetPasswordTask(this, this);
			submitTask.execute(new HttpResult[]{request});
			break;

		}
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.scrollView_setpwd:
			inputMethodManager.hideSoftInputFromWindow(scrollView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		}
		// Returning false lets the scroll view keep handling the touch after the keyboard is
		// hidden.
		return false;
	}
}
