package com.zenreria.meiliao.ui.call;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.Chronometer;
import android.widget.TextView;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.ui.SysDialog;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 呼叫等待（回拨）页面：向服务器发起回拨请求（UserCall），倒计时等待，回拨来电响铃后挂断即关闭。
 * 附加参数：key 被叫号码，message 被叫姓名，moreMsg 发起时间（毫秒，可缺省）。
 */
public class CallWaitingActivity extends Activity {
	/**
	 * 请求倒计时秒数，也是请求超时和回拨响铃的等待时长
	 */
	static int countdownSeconds = 30;
	static long countdownMillis = countdownSeconds * 1000L;

	String phoneNumber;
	BaseHttpHandler connection;
	boolean ringing;
	boolean answered;
	long startTime;
	long firstRingTime;
	TextView waitMessageView;

	private String contactName;
	private Chronometer chronometer;
	private CallWaitingHandler handler;
	private CallStateListener callStateListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.requestNoTitle(this);
		setContentView(R.layout.callwaiting);

		phoneNumber = getIntent().getStringExtra("key");
		contactName = getIntent().getStringExtra("message");
		startTime = getIntent().getLongExtra("moreMsg", System.currentTimeMillis());

		TextView nameView = (TextView) findViewById(R.id.tv_call_name);
		nameView.setText(StringUtils.isEmpty(contactName) || "null".equals(contactName) ? phoneNumber : contactName);
		((TextView) findViewById(R.id.tv_call_number)).setText(phoneNumber);
		waitMessageView = (TextView) findViewById(R.id.tv_call_wait_msg);
		chronometer = (Chronometer) findViewById(R.id.cm_call_countdown);
		findViewById(R.id.btn_call_cancel).setOnClickListener(new CancelCallClickListener(this));

		handler = new CallWaitingHandler(this);
		callStateListener = new CallStateListener(this);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		handler.post(new CallWaitingRefreshTask(this));
	}

	/**
	 * 发送回拨请求（主叫 Phone，被叫 Called）并开始倒计时
	 */
	void startCall() {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("Phone", DeviceInfo.getPhoneNumber(this)));
		params.add(new BasicNameValuePair("Called", phoneNumber));
		HttpResult request = new HttpResult();
		request.setParams(params);

		chronometer.setOnChronometerTickListener(new CallingCountdownTickListener(this));
		chronometer.setBase(SystemClock.elapsedRealtime());
		chronometer.start();
		new MakeCallRequestThread(this, request, handler).start();
	}

	/**
	 * 重新发起回拨请求
	 */
	void redialCall() {
		answered = false;
		startTime = System.currentTimeMillis();
		startCall();
	}

	void stopCountdown() {
		chronometer.stop();
	}

	void closeConnection() {
		if (connection != null) {
			connection.close();
			connection = null;
		}
	}

	void showToast(String msg) {
		UiHelper.showToast(this, msg);
	}

	/**
	 * 服务器已受理，等待回拨来电
	 */
	void showAnswerTips() {
		answered = true;
		waitMessageView.setText("美聊正在回拨，请注意接听");
	}

	/**
	 * 回拨来电正在响铃
	 */
	void onCallbackRinging() {
		stopCountdown();
		waitMessageView.setText("美聊回拨来电，请接听");
	}

	/**
	 * 无法回拨（未注册或账户停用）：可改用手机直接拨打
	 */
	void endCallWhenNotAnswered(String msg) {
		SysDialog dialog = new SysDialog(this);
		dialog.setMessage(msg);
		dialog.setOkButton("直接拨打", new CallWaitingConfirmListener(this, dialog));
		dialog.setCancelButton("关闭", true, new FinishDialogClickListener(this, dialog));
		showDialog(dialog);
	}

	/**
	 * 余额不足：去充值或关闭
	 */
	void showBalanceDialog(String msg) {
		SysDialog dialog = new SysDialog(this);
		dialog.setMessage(msg);
		dialog.setOkButton("立即充值", new CallWaitingBlockListener(this, dialog));
		dialog.setCancelButton("取消", true, new CallWaitingDismissListener(this, dialog));
		showDialog(dialog);
	}

	/**
	 * 回拨等待结束仍未来电：重拨或退出
	 */
	void toExit() {
		SysDialog dialog = new SysDialog(this);
		dialog.setMessage("没有接到美聊的回拨电话？");
		dialog.setOkButton("重新呼叫", new RedialDialogClickListener(this, dialog));
		dialog.setCancelButton("退出", true, new ExitDialogClickListener(this, dialog));
		showDialog(dialog);
	}

	private void showDialog(SysDialog dialog) {
		if (!isFinishing()) {
			dialog.setOnCancelListener(new CallWaitingCancelListener(this));
			dialog.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SysDialog dialog = new SysDialog(this);
			dialog.setMessage("确定要取消本次呼叫吗？");
			dialog.setOkButton("退出", new QuitDialogClickListener(this, dialog));
			dialog.setCancelButton("继续等待", true, new DismissDialogClickListener(this, dialog));
			dialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopCountdown();
		// A request still running is cancelled, so no reply reaches the finished screen.
		BaseHttpHandler running = connection;
		if (running != null) {
			running.cancel();
		}
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
	}
}
