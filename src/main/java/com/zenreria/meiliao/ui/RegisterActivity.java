/*
 * Runs the registration screen. A tap on the register button trims the phone input and requires
 * exactly 11 characters; otherwise it clears the field, shows a toast and shakes the input. A
 * valid number disables the button, cancels any earlier RegisterTask, and builds an HttpResult
 * with the number as the body and as the "Phone" parameter. When regType is 7, it adds SIM and
 * device fields before running a new RegisterTask. The top-right button is shown as 登录 and handled
 * by LoginRedirectListener.
 */
package com.zenreria.meiliao.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.MyApplication;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText phoneInput;
	Button regButton;
	String phoneNumber = "";
	private RegisterTask regTask;
	/**
	 * Nothing in this class changes this value, so the SIM and device parameters are always added.
	 */
	private int regType = 7;
	private String simInfo;
	// Handle APP message
	Handler handler = new RegisterMessageHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reg:
			UiHelper.checkLoggedIn(this);

			phoneNumber = phoneInput.getText().toString().trim();
			// Only the trimmed length is checked. For example, " 13800000000 " passes as
			// 13800000000, while a 10-character entry fails.
			if (StringUtils.isEmpty(phoneNumber)
					|| 11 != phoneNumber.length()) {

				phoneInput.setText("");
				phoneInput.setFocusable(true);
				Toast.makeText(this, "请输入正确的11位手机号码！", Toast.LENGTH_SHORT).show();
				Animation shakeAnim = AnimationUtils.loadAnimation(this,
						R.anim.edittx_shape);
				phoneInput.startAnimation(shakeAnim);
			} else {
				regButton.setEnabled(false);

				// Cancelling the earlier task before starting a new one leaves at most one
				// registration request owned by this screen.
				if (regTask != null) {
					regTask.cancel(true);
					regTask = null;
				}

				HttpResult httpResult = new HttpResult();
				httpResult.setBody(phoneNumber);

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("Phone", phoneNumber));
				if (7 == regType) {
					nameValuePairs.add(new BasicNameValuePair("SIM", simInfo));
					nameValuePairs.add(new BasicNameValuePair("SDK",
							Build.VERSION.SDK));
					nameValuePairs.add(new BasicNameValuePair("MODEL",
							Build.MODEL));
					nameValuePairs
							.add(new BasicNameValuePair("BRAND", Build.BRAND)); // 品牌
					nameValuePairs.add(new BasicNameValuePair("RELEASE",
							Build.VERSION.RELEASE)); // 版本
					// "AT" is always sent as "1" alongside the device fields.
					nameValuePairs.add(new BasicNameValuePair("AT", "1"));
				}
				httpResult.setParams(nameValuePairs);

				regTask = new RegisterTask(this, this, regType);
				// The task gets this activity twice, as the context and as its owner, together
				// with the regType that decided which parameters were sent.
				regTask.execute(new HttpResult[]{httpResult});
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupTopBarWithTitle(savedInstanceState, R.string.button_reg);
		setContentView(R.layout.register);

		phoneInput = (EditText) findViewById(R.id.et_reg_name);

		regButton = (Button) findViewById(R.id.btn_reg);
		regButton.setOnClickListener(this);

		// Null is replaced with an empty string, so the "SIM" parameter value is never null.
		simInfo = StringUtils.getSubscriberId(getSystemService(Context.TELEPHONY_SERVICE));
		if (simInfo == null) {
			simInfo = "";
		}
		

		// 设置右上角按钮
		Button button = getTopRightButton();
		button.setVisibility(View.VISIBLE);
		button.setText("登录");

		getTopRightLine().setVisibility(View.VISIBLE);
		button.setOnClickListener(new LoginRedirectListener(this));

		MyApplication.addActivity(this);// 加入结束群的栈中
	}
}
