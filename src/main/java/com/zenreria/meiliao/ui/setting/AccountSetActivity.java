/*
 * Account settings menu with three rows, each opening another screen through the single onClick
 * handler: change password, set answer number and forgot password. Only the forgot-password row
 * passes extras, to RequestActiveCodeActivity; the other two start their screens with no
 * arguments.
 */
package com.zenreria.meiliao.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.ui.RequestActiveCodeActivity;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.UiHelper;

/**
 * 账户设置
 */
public class AccountSetActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout passwordLayout;
	private RelativeLayout answerNumberLayout;
	private RelativeLayout forgetPasswordLayout;

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id, so every row registered in onCreate needs a
		// matching case here; any other id does nothing.
		switch (v.getId()) {
		case R.id.ll_setting_qgmm: // 修改密码
			UiHelper.startActivityOptionalFinish(this,
					ResetPasswordActivity.class, null, false);
			break;
		case R.id.ll_setting_san: // 设置应答号
			UiHelper.startActivityOptionalFinish(this,
					SetAnswerNumberActivity.class, null, false);
			break;
		case R.id.ll_setting_fogetpw: // 忘记密码
			Bundle fpArgs = new Bundle();
			// The forgot-password flow is selected by rigster_sigle 8, and curr_phone carries the
			// device's own number as read by DeviceInfo.
			fpArgs.putInt("rigster_sigle", 8);
			fpArgs.putString("curr_phone", DeviceInfo.getPhoneNumber(this));
			UiHelper.startActivityOptionalFinish(this,
					RequestActiveCodeActivity.class, fpArgs, false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupTopBarWithTitle(savedInstanceState, R.string.m_setting_set);
		setContentView(R.layout.set_accountset);

		// 初始化控件
		passwordLayout = (RelativeLayout) findViewById(R.id.ll_setting_qgmm);
		answerNumberLayout = (RelativeLayout) findViewById(R.id.ll_setting_san);
		forgetPasswordLayout = (RelativeLayout) findViewById(R.id.ll_setting_fogetpw);

		// 设置监听事件
		passwordLayout.setOnClickListener(this);
		answerNumberLayout.setOnClickListener(this);
		forgetPasswordLayout.setOnClickListener(this);

	}
}
