/*
 * Shows the account's registered number and its current call-answering number, and lets the user
 * set a new answering number or restore the registered one. onCreate fetches the current setting
 * with a BandRequestTask of type 1, onClick validates input before starting SetAnswerNumberTask,
 * and the cancel button starts a type 3 restore. onCallerIdStateResult either asks the user to
 * turn off caller ID first or sends a type 2 request with the new number and hashed password.
 * onAnswerNumberResult handles types 1, 2 and 3. The static handlers read and write the activity's
 * fields (currentNumber, newNumber, password, the buttons), so onClick must fill newNumber and
 * password before those handlers run.
 */
package com.zenreria.meiliao.ui.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.ui.SysDialog;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.LoadingDialog;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 设置接听电话号码
 */
public class SetAnswerNumberActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {
	/** 提交按钮 */
	Button submitButton;
	/** 返回按钮 */
	Button cancelButton;
	/** 接听号码输入 */
	AutoCompleteTextView numberInput;
	/** 号码输入适配器 */
	ArrayAdapter numberAdapter;
	/** 密码输入框 */
	EditText passwordInput;
	/** 账户注册号码 */
	private TextView regNumView;
	/** 账户接听号码 */
	TextView answerNumView;
	/** 输入内容区域 */
	LinearLayout inputArea;
	/** 当前接听号码 */
	String currentNumber = "";
	/** 当前设置接听号码 */
	String newNumber;
	/** 账户密码 */
	String password = "";
	/** 软键盘控制 */
	private InputMethodManager inputMethodManager;
	/** 隐藏键盘需要 */
	private ScrollView scrollView;
	/** 帮助信息框 */
	private LinearLayout infoLayout;
	/** 帮助按钮 */
	private Button infoButton;
	/** 帮助是否展开 */
	private boolean infoExpanded;
	/** 标题右侧Icon */
	private ImageView topRightIcon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setupTopBarWithTitle(savedInstanceState, R.string.m_setting_xgpn);

		setContentView(R.layout.set_resetphonenumber);

		infoExpanded = false;

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		infoLayout = (LinearLayout) findViewById(R.id.ll_setpn_info);

		// The top bar's right-hand line and button are reused here: the button becomes the help
		// toggle, and its clicks reach onClick, which shows or hides infoLayout.
		topRightIcon = getTopRightLine();
		topRightIcon.setVisibility(View.VISIBLE);

		infoButton = getTopRightButton();
		infoButton.setBackgroundResource(R.drawable.setpn_info);
		infoButton.setText("");
		infoButton.setVisibility(View.VISIBLE);
		infoButton.setOnClickListener(this);

		inputArea = (LinearLayout) findViewById(R.id.ly_inputarea);
		passwordInput = (EditText) findViewById(R.id.et_pwd);

		regNumView = (TextView) findViewById(R.id.tv_reg_num);
		regNumView.setText(DeviceInfo.getPhoneNumber(this));
		answerNumView = (TextView) findViewById(R.id.tv_answer_num);

		numberInput = (AutoCompleteTextView) findViewById(R.id.actv_num);

		// 加载接听号码历史
		String[] numbers = loadNumberList();
		// loadNumberList returns null when nothing is stored or the read fails, so no adapter is
		// attached and numberAdapter stays null; onAnswerNumberResult checks for that null before
		// adding a number.
		if (numbers != null) {
			numberAdapter = new ArrayAdapter(this,
					android.R.layout.simple_dropdown_item_1line, new ArrayList(Arrays.asList(numbers)));
			numberInput.setAdapter(numberAdapter);
		}

		submitButton = (Button) findViewById(R.id.bt_submit);
		submitButton.setOnClickListener(this);

		cancelButton = (Button) findViewById(R.id.bt_cancel);
		cancelButton.setOnClickListener(this);

		scrollView = (ScrollView) findViewById(R.id.scrollView_setpwd);

		scrollView.setOnTouchListener(this);

		// Both buttons stay unclickable until onAnswerNumberResult re-enables them when the fetch
		// result arrives, so the user cannot submit or restore before the current number is known.
		submitButton.setClickable(false);
		cancelButton.setClickable(false);

		// 获取接听号码信息
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("Phone", DeviceInfo.getPhoneNumber(this)));

		HttpResult param = new HttpResult();
		param.markCancelled();
		param.markRetried();
		param.setParams(nvps);

		// Type 1 marks this as the initial fetch; onAnswerNumberResult's case 1 reads the current
		// answering number from the response key "c".
		BandRequestTask task = new BandRequestTask(this, this, "正在获取设置信息...",
				1);
		task.execute(new HttpResult[] { param });

	}

	// 读取本地号码列表
	private String[] loadNumberList() {
		String[] numbers = null;
		ConfigDao configDao = null;
		try {
			configDao = new ConfigDao(this);
			String numString = configDao.getConfig("numList");
			// The history is one string joined with ';', so "a;b" yields two entries; the escaped
			// pattern matches a plain semicolon.
			if (!StringUtils.isEmpty(numString))
				numbers = numString.split("\\;");
		} catch (Exception e) {
			LogUtils.logError(this.getClass(), e);
		}
		return numbers;
	}

	@Override
	public void onClick(View view) {
		Animation textAnimation = AnimationUtils.loadAnimation(this,
				R.anim.edittx_shape);

		switch (view.getId()) {
		case R.id.bt_submit:
			inputMethodManager.hideSoftInputFromWindow(
					submitButton.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			Editable numberText = numberInput.getText();
			if (numberText != null && numberText.length() > 0) { // 用户输入的接听号码
				String currentNum;
				// If no answering number was fetched, the registered device number is compared
				// instead; when that is empty too, the click ends without any message.
				if (!StringUtils.isEmpty(currentNumber)) {
					currentNum = currentNumber;
				} else {
					currentNum = DeviceInfo.getPhoneNumber(this);
					if (StringUtils.isEmpty(currentNum))
						break;
				}

				// Only this comparison trims the input; the later checks use the raw text, so a
				// number with a surrounding space passes here but fails the digits-only check.
				if (currentNum.equals(numberText.toString().trim())) {
					Toast.makeText(
							this,
							"您当前的接听号码为" + currentNum + "，无需重复设置。",
							Toast.LENGTH_SHORT).show();
					numberInput.startAnimation(textAnimation); // 设置输入框动画
					numberInput.setText("");
					numberInput.requestFocus();
					break;
				}

				String numString = numberText.toString();

				if (numString.length() < 9) { // 电话号码长度验证
					Toast.makeText(this, "您输入的电话号码长度小于9位。", Toast.LENGTH_SHORT)
							.show();
					// 设置输入框动画
					numberInput.startAnimation(textAnimation);
					numberInput.requestFocus();
					break;
				}

				if (numString.startsWith("0") && numString.length() < 9) { // 固定电话号码格式验证
					Toast.makeText(this, "您输入的固定电话长度小于9位。", Toast.LENGTH_SHORT)
							.show();
					// 设置输入框动画
					numberInput.startAnimation(textAnimation);
					numberInput.requestFocus();
					break;
				}

				// A number starting with 1 needs 11 characters, so a 10-digit "1…" entry passes
				// the 9-character check above but is rejected here.
				if (numString.startsWith("1") && numString.length() < 11) { // 手机号码格式验证
					Toast.makeText(this, "您输入的手机号码长度小于11位。",
							Toast.LENGTH_SHORT).show();
					// 设置输入框动画
					numberInput.startAnimation(textAnimation);
					numberInput.requestFocus();
					break;
				}

				newNumber = numberText.toString();

				// The digit check runs after the length checks, so a short entry containing
				// letters gets a length message rather than this one.
				if (!newNumber.matches("^[0-9]+$")) { // 验证接听号码是否为数字
					Toast.makeText(this, "您输入的接听号码不正确，仅允许输入数字。",
							Toast.LENGTH_SHORT).show();
					// 清空用户输入，设置输入框动画
					numberInput.setText("");
					numberInput.startAnimation(textAnimation);
					numberInput.requestFocus();
					break;
				}

				// 如果用户输入号码已经是当前接听号码，返回提示
				if (newNumber.equals(currentNumber)) {
					// 清空用户输入，设置输入框动画
					Toast.makeText(this, "您输入的号码已经是您设置的接听号码了 ！",
							Toast.LENGTH_SHORT).show();
					numberInput.setText("");
					numberInput.startAnimation(textAnimation);
					numberInput.requestFocus();
					break;
				}

				Editable passwordText = passwordInput.getText();

				if (passwordText != null && passwordText.length() > 0) { // 用户密码输入
					// A password of 1 to 5 characters is rejected here; an empty one gets the
					// separate prompt in the else branch.
					if (passwordText.length() < 6) {
						Toast.makeText(this, "请输入不小于6位的账户密码。",
								Toast.LENGTH_SHORT).show();
						// 设置输入框动画
						passwordInput.startAnimation(textAnimation);
						break;
					} else {
						// The password is kept in a field because onCallerIdStateResult reads it
						// later and sends its MD5 form in the type 2 request.
						password = passwordText.toString();
						// 显示等待对话框
						LoadingDialog dialog = new LoadingDialog(this);
						dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						dialog.setCancelable(true);
						dialog.setMessage("正在设置新的接听号码...");

						// This request carries only the registered phone; the new number and
						// password are sent later in the type 2 request, once the caller ID state
						// is known.
						HttpResult param = new HttpResult();
						List<NameValuePair> nvps = new ArrayList<NameValuePair>();
						nvps.add(new BasicNameValuePair("Phone", DeviceInfo
								.getPhoneNumber(this)));
						param.setParams(nvps);

						SetAnswerNumberTask task = new SetAnswerNumberTask(
								this, dialog);
						task.execute(new HttpResult[] { param });
					}
				} else {
					Toast.makeText(this, "请输入您的账户密码。", Toast.LENGTH_SHORT)
							.show();
					// 设置输入框动画
					passwordInput.startAnimation(textAnimation);
				}
			} else {
				Toast.makeText(this, "请输入您的接听号码。", Toast.LENGTH_SHORT).show();
				// 设置输入框动画
				numberInput.startAnimation(textAnimation);
			}
			break;
		case R.id.bt_cancel:
			// Both buttons are disabled until onAnswerNumberResult handles the type 3 result,
			// which stops a second restore or submit in the meantime.
			cancelButton.setClickable(false);
			submitButton.setClickable(false);

			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("Phone", DeviceInfo.getPhoneNumber(this)));

			HttpResult param = new HttpResult();
			param.markCancelled();
			param.markRetried();
			param.setParams(nvps);

			// 显示提示信息
			BandRequestTask task = new BandRequestTask(this, this,
					"正在恢复您的接听号码...", 3);
			// Type 3 selects the restore branch in onAnswerNumberResult, which clears
			// currentNumber and shows the registered number again.
			task.execute(new HttpResult[] { param });
			break;
		case R.id.btn_top_right:
			if (infoExpanded) {
				infoLayout.setVisibility(View.GONE);
				infoExpanded = false;
			} else {
				infoLayout.setVisibility(View.VISIBLE);
				infoExpanded = true;
			}
			break;
		}

	}

	/** 解决无法收起键盘问题 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.scrollView_setpwd:
			inputMethodManager.hideSoftInputFromWindow(
					scrollView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		}
		// Returning false leaves the touch unconsumed, so the scroll view still scrolls after the
		// keyboard is hidden.
		return false;
	}

	/** 检查来电显示状态，未开启时提交新的接听号码 */
	static void onCallerIdStateResult(SetAnswerNumberActivity activity,
			Object result) {
		// Results that are not JSON objects are ignored here with no message.
		if (result instanceof JSONObject) {
			try {
				JSONObject json = (JSONObject) result;
				String ret = json.getString("ret");
				// A "ret" longer than two characters is treated as an abnormal reply, so only
				// short codes such as "0" reach the parse.
				if (ret.length() <= 2) {
					if (StringUtils.parseInt(ret) == 0) {
						// org.json's getJSONObject throws when "data" is missing, which ends in
						// the catch block's error toast.
						JSONObject data = json.getJSONObject("data");
						if (data != null) {
							// Caller ID counts as active only when both isBuy is nonzero and
							// isOpen equals 1; any other combination goes straight on to submit
							// the new number.
							if (data.getInt("isBuy") != 0
									&& data.getInt("isOpen") == 1) {
								// 来电显示已开启，提示用户先关闭
								SysDialog dialog = new SysDialog(activity);
								dialog.setMessage("请关闭来电显示功能，否则不能修改其他接听号码 !");
								dialog.setCancelButton("确定", true,
										new AnswerDismissListener(activity, dialog));
								dialog.setOkButton("马上设置",
										new AnswerShowNumListener(activity,
												dialog));
								dialog.show();
							} else {
								String number = activity.newNumber;
								String pwd = activity.password;
								List<NameValuePair> nvps = new ArrayList<NameValuePair>();
								nvps.add(new BasicNameValuePair("Phone",
										DeviceInfo.getPhoneNumber(activity)));
								nvps.add(new BasicNameValuePair("BPhone", number));
								// The password goes over the wire only as StringUtils.md5String of
								// the stored field.
								nvps.add(new BasicNameValuePair("Passwd",
										StringUtils.md5String(pwd)));

								HttpResult param = new HttpResult();
								param.markCancelled();
								param.markRetried();
								param.setParams(nvps);

								BandRequestTask task = new BandRequestTask(
										activity, activity, "正在设置新的接听号码...", 2);
								task.execute(new HttpResult[] { param });
							}
						}
					} else {
						UiHelper.showToast(activity, "服务器返回异常数据，请稍候重试！");
					}
				} else {
					UiHelper.showToast(activity, "服务器返回异常数据，请稍候重试！");
				}
			} catch (Exception e) {
				LogUtils.logError(activity.getClass(), e);
				UiHelper.showToast(activity,
						"抱歉，在处理服务器响应的结果时发生错误，请稍候重试！");
			}
		}
	}

	/** 处理接听号码的获取(1)、设置(2)、恢复(3)结果 */
	static void onAnswerNumberResult(SetAnswerNumberActivity activity,
			Object result, int type) {
		// The buttons are re-enabled before any branch runs, so every result, including errors,
		// leaves them usable.
		activity.submitButton.setClickable(true);
		activity.cancelButton.setClickable(true);
		// A String result is shown as-is. An Exception result shows nothing, and a null result
		// reaches the final branch's toast, because null is not an instance of Exception.
		if (result instanceof String) {
			UiHelper.showToast(activity, result.toString());
		} else if (result instanceof JSONObject) {
			try {
				JSONObject json = (JSONObject) result;
				String ret = json.optString("ret");
				if (ret.length() <= 2) {
					int code = StringUtils.parseInt(ret);
					switch (code) {
					case -1:
						UiHelper.showToast(activity, ret);
						break;
					case 0:
						switch (type) {
						case 1: {
							// An empty "c" means no separate answering number is set. The
							// registered number is shown with the submit button; otherwise the
							// input area is hidden and only the restore button is offered.
							String number = json.optString("c");
							if (StringUtils.isEmpty(number)) {
								activity.answerNumView.setText(DeviceInfo
										.getPhoneNumber(activity));
								activity.submitButton.setVisibility(View.VISIBLE);
								break;
							}
							activity.currentNumber = number;
							activity.answerNumView.setText(number);
							activity.cancelButton.setVisibility(View.VISIBLE);
							activity.submitButton.setVisibility(View.GONE);
							activity.inputArea.setVisibility(View.GONE);
							((LinearLayout) activity.findViewById(R.id.ll_button))
									.invalidate();
							break;
						}
						case 3: {
							// Clearing currentNumber makes the next submit compare against the
							// device number again.
							activity.currentNumber = "";
							String phone = DeviceInfo.getPhoneNumber(activity);
							activity.answerNumView.setText(phone);
							activity.inputArea.setVisibility(View.VISIBLE);
							activity.cancelButton.setVisibility(View.GONE);
							activity.submitButton.setVisibility(View.VISIBLE);
							((LinearLayout) activity.findViewById(R.id.ll_fullarea))
									.invalidate();
							UiHelper.showToast(activity, "您已恢复接听号码为" + phone);
							break;
						}
						// Covers the type 2 result and any other type. Nothing happens unless
						// onClick stored a non-empty newNumber.
						default:
							if (!StringUtils.isEmpty(activity.newNumber)) {
								activity.answerNumView.setText(activity.newNumber);
								activity.cancelButton.setVisibility(View.VISIBLE);
								activity.inputArea.setVisibility(View.GONE);
								activity.submitButton.setVisibility(View.GONE);
								activity.passwordInput.setText("");
								activity.numberInput.setText("");
								((LinearLayout) activity.findViewById(R.id.ll_button))
										.invalidate();

								// 保存到本地号码列表
								try {
									ConfigDao configDao = new ConfigDao(activity);
									String numList = configDao.getConfig("numList");
									// An empty list is replaced by the new number alone. Otherwise
									// the number is appended only when it is not one of the stored
									// entries.
									if (StringUtils.isEmpty(numList)) {
										configDao.removeConfig("numList");
										configDao.setConfig("numList",
												activity.newNumber);
									} else if (!Arrays.asList(numList.split("\\;")).contains(activity.newNumber)) {
										String newList = numList + ";"
												+ activity.newNumber;
										configDao.removeConfig("numList");
										configDao.setConfig("numList", newList);
									}
								} catch (Exception e) {
									LogUtils.logError(activity.getClass(), e);
								}

								UiHelper.showToast(activity, "您已设置接听号码为"
										+ activity.newNumber);
								// Updating currentNumber makes onClick reject a second submit of
								// the same number.
								activity.currentNumber = activity.newNumber;
								// The adapter exists only if history was loaded in onCreate, so
								// the first saved number appears in the dropdown only after the
								// activity is created again.
								if (activity.numberAdapter != null
										&& activity.numberAdapter
												.getPosition(activity.newNumber) == -1) {
									activity.numberAdapter.add(activity.newNumber);
								}
							}
							break;
						}
						// This break ends case 0 so that a success does not fall through into the
						// error toast of the default branch.
						break;
					default:
						// Any code other than -1 and 0 is turned into a message by
						// StringUtils.getErrorMessage from the whole response.
						UiHelper.showToast(activity,
								StringUtils.getErrorMessage(json, code));
						break;
					}
				} else {
					// A "ret" longer than two characters is shown to the user verbatim as the
					// message.
					UiHelper.showToast(activity, ret);
				}
			} catch (Exception e) {
				LogUtils.logError(activity.getClass(), e);
				UiHelper.showToast(activity,
						"抱歉，在处理服务器响应的结果时发生错误，请稍候重试。");
			}
		} else if (!(result instanceof Exception)) {
			UiHelper.showToast(activity, "抱歉，没有获取到服务器响应的结果，请稍候重试。");
		}
	}

}
