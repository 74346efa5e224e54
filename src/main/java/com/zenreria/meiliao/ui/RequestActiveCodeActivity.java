/*
 * Screen that collects a phone number, asks the server to send a code to it, and then submits the
 * 4-digit code the user types. The launching intent's extras set registerType, which picks the
 * title, the visible layout rows and the extra request parameters; type 7 also requires the
 * agreement checkbox. Both buttons build an HttpResult with name/value params and give it to a
 * RequestActiveCodeTask, cancelling the earlier task so the field holds only the latest one. A
 * static map of send times per phone and type blocks a repeat request within five minutes.
 * startCountdown drives the countdown shown on the get-code button with a daemon Timer.
 */
package com.zenreria.meiliao.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取激活码
 */
public class RequestActiveCodeActivity extends BaseActivity implements
		OnClickListener , OnTouchListener{

	private EditText phoneInput;
	private EditText codeInput;
	Button okButton;
	Button getCodeButton;
	/**
	 * Starts as "" and is overwritten from the extras, then again from the input field on each
	 * button click.
	 */
	String phone ="";
	private String code = "";
	/**
	 * Read from the TelephonyManager in onCreate and sent only with type 7 code requests, as
	 * "SIM".
	 */
	private String simId = "";
	private InputMethodManager inputMethodManager;
	
	private UpdateVersionReceiver updateReceiver;
	private ScrollView scrollView;
	private CheckBox agreementCheck;
	private TextView agreementLink;
	/**
	 * The latest request task; each button click cancels it and replaces it with a new one.
	 */
	private RequestActiveCodeTask currentTask;
	
	/**
	 * Created by startCountdown and cancelled in onDestroy.
	 */
	Timer countdownTimer;
	/**
	 * Static, so it outlives this activity and is shared by every instance. Keys are the phone
	 * number joined to registerType, e.g. "12345678901" and 7 give "123456789017". Values are send
	 * times in milliseconds, read back as Long.
	 */
	static Hashtable sentTimes=new Hashtable();
	//注册的 类型：注册或者找回密码。。。
	 int registerType = 0;
	
	/**
	 * Built with a reference to this activity when the field is initialised, before onCreate runs.
	 */
	Handler handler = new CountdownHandler(this);

	/**
	 * Only clears the field and does not cancel the timer; the return value is always null.
	 */
	static Timer clearCountdownTimer(RequestActiveCodeActivity activity) {
		activity.countdownTimer = null;
		return null;
	}

	// Disables the button and ticks the 300 second countdown once per second
	static void startCountdown(RequestActiveCodeActivity activity) {
		activity.getCodeButton.setEnabled(false);
		activity.getCodeButton.setText("300秒倒计时");
		// The task runs first after one second and then every second, so the starting text stays
		// up for a full second before the first tick.
		CountdownTimerTask task = new CountdownTimerTask(activity);
		// Timer(true) runs its thread as a daemon, so it does not keep the process alive;
		// onDestroy still cancels it.
		activity.countdownTimer = new Timer(true);
		activity.countdownTimer.schedule(task, 1000L, 1000L);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// With no extras, phone stays "" and registerType stays 0, which takes the final else
		// branch in the layout setup below.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			phone = bundle.getString("curr_phone");
			registerType = bundle.getInt("rigster_sigle");
		}
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		simId = StringUtils.getSubscriberId(tm);
		if(7 == registerType){
		super.setupTopBarWithTitle(savedInstanceState,
				R.string.button_reg);
		}else{
		super.setupTopBarWithTitle(savedInstanceState,R.string.retrieve_pwd_tx);
		}
		setContentView(R.layout.request_active_code);
		
		// The shared receiver is pointed at this activity and registered here; onDestroy
		// unregisters it, so the two calls must stay paired.
		updateReceiver = UpdateVersionReceiver.getInstance();
        updateReceiver.setActivity(this);
        IntentFilter filter = new IntentFilter();  
        filter.addAction("android.intent.action.LH_APP_UPDATE");
        registerReceiver(updateReceiver, filter);

		phoneInput = (EditText) this
				.findViewById(R.id.phone_num_et);
		
		
		codeInput = (EditText) this
				.findViewById(R.id.active_code_et);

		getCodeButton = (Button) this
				.findViewById(R.id.get_active_code_btn);

		okButton = (Button) this.findViewById(R.id.request_active_code_ok);

		
		phoneInput.setOnClickListener(this);
		
		getCodeButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		
		if(!"".equals(phone)){
			phoneInput.setText(phone);
		}

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		scrollView=(ScrollView) this.findViewById(R.id.scrollView_rac);
		scrollView.setOnTouchListener(this);
		
		LinearLayout ly_yes=(LinearLayout)findViewById(R.id.ly_yes);
		LinearLayout ly_tips=(LinearLayout)findViewById(R.id.ly_tips);
		// Only type 7 looks up the agreement checkbox. For other types agreementCheck stays null,
		// which makes the agreement test in onClick pass.
		if(registerType == 7){
		agreementCheck=(CheckBox)findViewById(R.id.cb_yes_or_on);
		agreementLink=(TextView)findViewById(R.id.tv_xy);
		agreementLink.setOnClickListener(this);
		}
		else if(registerType == 8){
			// Type 8 hides both the tips row and the agreement row.
			ly_tips.setVisibility(View.GONE);
			ly_yes.setVisibility(View.GONE);
			getCodeButton.setText("获取密码");
		}
		else
		{
			// Any other type shows the ly_yzm row and hides the ly_zc and agreement rows.
			LinearLayout ly_yzm=(LinearLayout)findViewById(R.id.ly_yzm);
			ly_yzm.setVisibility(View.VISIBLE);
			
			LinearLayout ly_zc=(LinearLayout)findViewById(R.id.ly_zc);
			ly_zc.setVisibility(View.GONE);
			
			ly_yes.setVisibility(View.GONE);
			getCodeButton.setText("获取验证码");
			
		}
	}
	
	@Override
	protected void onDestroy() { 
        super.onDestroy(); 
       // Stops further countdown ticks once the activity is gone.
       if(countdownTimer!=null){
    	   countdownTimer.cancel();
    	   
       }
        countdownTimer=null;
        if(updateReceiver!=null)
        	unregisterReceiver(updateReceiver);
    }

	@Override
	public void onClick(View v) {
		// Loaded on each click and used to shake whichever field fails validation.
		Animation anim = AnimationUtils.loadAnimation(this,R.anim.edittx_shape);
		switch (v.getId()) {
		case R.id.get_active_code_btn:
			inputMethodManager.hideSoftInputFromWindow(getCodeButton.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			phone = phoneInput.getText().toString().trim();
			// Only the length is checked, so any 11 characters pass; a shorter or longer entry
			// clears the field and shakes it.
			if ("".equals(phone) || 11 != phone.length()) {
				phoneInput.setText("");
				phoneInput.setFocusable(true);
				Toast.makeText(this, "请输入正确的11位手机号码！", Toast.LENGTH_SHORT)
						.show();
				phoneInput.startAnimation(anim);
				return;
			}
			
			if (this.agreementCheck != null && false == this.agreementCheck.isChecked()) {
				Toast.makeText(this, "请您同意《用户协议》！", Toast.LENGTH_SHORT).show();
				return;
			}
			
			//判断此手机号之前是否获取过验证码，若果获取过，并且验证码未失效，则不能再次发送;
			String key = phone+registerType;
			// Type 9 always sends. For other types, a key sent less than 300000 ms (five minutes)
			// ago shows a dialog instead of a request. Example: sent at 1,000,000 and clicked at
			// 1,200,000 gives 200,000 < 300,000, so nothing is sent.
			if(9!=registerType && sentTimes.containsKey(key)){
				long sentAt=(Long)sentTimes.get(key);
				if(System.currentTimeMillis()-sentAt<300000){
					SysDialog dialog=new SysDialog(this);
					// If building the dialog fails, the error is logged and the method still
					// returns without sending.
					try{
					if(registerType == 7){
						dialog.setMessage("您已注册成功，密码已通过短信发送给您。若五分钟内仍未收到短信，请重新注册。");
					}else if(registerType==8){
						 dialog.setMessage("您找回密码成功，密码已通过短信发送给您。若五分钟内仍未收到短信，请重新获取。");
					}else{
						dialog.setMessage("您获取验收码成功，验收码已通过短信发送给您。若五分钟内仍未收到短信，请重新获取。");
					}
					
					dialog.setOkButton("确认",new DismissCodeClickListener(this,dialog));
					dialog.setCancelButton("马上登录", true, new LoginWithCodeClickListener(this,dialog));
					dialog.show();
					}catch(Exception ex){
						LogUtils.logException(getClass(), ex);	
					}
					return;
				}
					
				
			}
			//该手机号未获取过验证码，或者验证码已经失效。
			getCodeButton.setEnabled(false);
			// Cancels a still-running request so the next one replaces it.
			if (currentTask != null) {
				currentTask.cancel(true);
				currentTask = null;
			}
			
			HttpResult request = new HttpResult();
			request.setBody(phone);
			java.util.List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Phone", phone));
			// Type 7 adds SIM and device build fields with AT=1, type 8 sends AT=3, and every
			// other type sends A=0.
			if (7 == registerType) {
				params.add(new BasicNameValuePair("SIM", simId));
				params.add(new BasicNameValuePair("SDK", android.os.Build.VERSION.SDK));
				params.add(new BasicNameValuePair("MODEL",android.os.Build.MODEL));
				params.add(new BasicNameValuePair("BRAND",android.os.Build.BRAND));
				params.add(new BasicNameValuePair("RELEASE",android.os.Build.VERSION.RELEASE));
				params.add(new BasicNameValuePair("AT", "1"));
			} else if(8==registerType){
				params.add(new BasicNameValuePair("AT","3"));
			}else {
				params.add(new BasicNameValuePair("A", "0"));// 获取激活码
			}
			request.setParams(params);
			// registerType is passed on so the task receives the same type that chose the
			// parameters.
			currentTask = new RequestActiveCodeTask(this, this,registerType);
			currentTask.execute(new HttpResult[]{request});

			break;
		case R.id.request_active_code_ok:

			inputMethodManager.hideSoftInputFromWindow(okButton.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

			phone = phoneInput.getText().toString().trim();
			code = codeInput.getText().toString().trim();
			// The number is checked again because the user can edit it after requesting the code.
			if ("".equals(phone) || 11 != phone.length()) {
				phoneInput.setText("");
				Toast.makeText(this, "请输入正确的11位手机号码！", Toast.LENGTH_SHORT)
						.show();
				phoneInput.startAnimation(anim);
				return;
			}

			// The code must be exactly four characters after trimming.
			if ("".equals(code) || 4 != code.length()) {
				codeInput.setText("");
				codeInput.startAnimation(anim);
				Toast.makeText(this, "请输入正确的4位注册码！", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// Blocks repeat taps on OK; this method never makes it clickable again.
			okButton.setClickable(false);

			if (currentTask != null) {
				// 如果之前请求激活码的任务未执行或者未完成，则先取消该任务
				currentTask.cancel(true);
				currentTask = null;
			}
			// The code check uses the fixed type 11 rather than registerType.
			currentTask = new RequestActiveCodeTask(this, this,
					11);
			HttpResult result = new HttpResult();
			result.setBody(phone);
			java.util.List<NameValuePair> reqParams = new ArrayList<NameValuePair>();
			reqParams.add(new BasicNameValuePair("Phone", phone));
			reqParams.add(new BasicNameValuePair("YZM", code));
			result.setParams(reqParams);
			currentTask.execute(new HttpResult[]{result});
			break;
		// The agreement link opens the agreement page in a browser.
		case R.id.tv_xy:
			UiHelper.openBrowser(
					this,
					"http://www.chatapp.example/server/agreement.html");
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	     
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.scrollView_rac:
			inputMethodManager.hideSoftInputFromWindow(scrollView.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		}
		// Returning false leaves the touch unconsumed, so the scroll view still scrolls after the
		// keyboard is hidden.
		return false;
	}
	
}
