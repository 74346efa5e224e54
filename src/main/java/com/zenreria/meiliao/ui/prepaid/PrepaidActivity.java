/*
 * Lets the user enter prepaid recharge cards as rows of card number, password and face value,
 * totals those values against a minimum taken from the selected amount item, and submits them to
 * the recharge service. onCreate reads the amount item and card type from the launching intent,
 * and onActivityResult fills or appends rows from data returned by a child screen before
 * recomputing the total. refreshTotal switches the submit button between an add-more state and a
 * confirm state. validateCards must run before submitCards, because it builds the comma-joined
 * buffers that submitCards passes to submitRecharge, which starts a RechargeTask and a one-second
 * timer task.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.config.ContactUris;
import com.zenreria.meiliao.config.UserSession;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.ui.MoneyPromptActivity;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.LoadingDialog;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Timer;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PrepaidActivity extends BaseActivity {

	// 定义充值卡面值的布局
	LinearLayout cardContainer;

	// 充值卡类型布局
	LinearLayout cardTypeContainer;
	/**
	 * Static so the static resetSubmitButton can reach it without an instance; onCreate reassigns
	 * it, so it holds the button of the most recently created instance.
	 */
	static Button submitButton;
	// 显示充值卡面额合计的控件
	private static TextView amountTotalView;

	// 显示充值卡类型的图标
	private ImageView cardTypeIcon;
	/**
	 * Static, set in onCreate from the inflated card-type layout; shared like submitButton.
	 */
	static TextView cardTypeHint;

	// 定义类型切换按钮
	RelativeLayout cmccRow;
	
	Button addCardButton;
	// 卡面值最小输入金额
	String minAmountText;
	// 选择的充值卡金额
	int cardValue;
	// 选择的卡类型
	String cardType;
	/**
	 * Inflates every card row from new_card_style; each row's child 0 is a RelativeLayout whose
	 * children 0, 1 and 2 are the number EditText, the password EditText and the amount Button, an
	 * index layout that every method here depends on.
	 */
	LayoutInflater layoutInflater;
	private EditText cardIdEdit;
	private EditText passwordEdit;
	/**
	 * Values from the most recent RESULT_OK reply; the amount defaults to 0 when the extra is
	 * absent.
	 */
	private String cardsExtra;
	private String pwdsExtra;
	private int cardsValueExtra;

	
	// 请求充值的手机号码
	private String phoneNumber = "";

	/**
	 * Null until validateCards first runs, so submitCards reads them only after validation has
	 * filled them.
	 */
	StringBuffer cardIds = null;
	StringBuffer cardPwds = null;
	StringBuffer cardAmounts = null;
	LoadingDialog loadingDialog;
	private final int initialFlag = 1;
	InputMethodManager inputMethodManager;
	
	/**
	 * Selected amount item from the intent: its title without ".00" is the minimum total, its
	 * value is sent as Payment, and code "1" changes the confirm label.
	 */
	PrepaidCardInfo amountItem;
	/**
	 * Scratch reference that every row loop overwrites; after a loop it points at the last row
	 * visited.
	 */
	RelativeLayout currentCardRow;
	int minAmount;
	// 卡面值总额
	int totalAmount;
	/**
	 * Created lazily as a daemon timer and set back to null when cancelled, because a cancelled
	 * java.util.Timer cannot schedule new tasks.
	 */
	private Timer timer;
	private MoneyPromptActivity moneyPrompt;

	/**
	 * Receives the message with what = 2 from stopTimerAndNotify.
	 */
	Handler handler = new PrepaidActivityHandler(this);
	private static Hashtable pendingInfo = new Hashtable();

	// 将充值返回码转换为提示信息
	static String getRechargeErrorMessage(int code) {
		String message;
		switch (code) {
		case 7:
			message = "您输入的充值卡号、密码、卡面额或充值卡类型不正确。";
			break;
		case 38:
		case 39:
		case 40:
		case 41:
			// Codes 38 to 41 get their text from StringUtils, with no JSON object passed.
			message = StringUtils.getErrorMessage((JSONObject) null, code);
			break;
		case 1002:
			message = "您输入的充值卡号提交过于频繁或已使用过，请稍后再试。";
			break;
		case 1003:
			message = "抱歉,系统暂时不支持此类型的充值卡。";
			break;
		case 1004:
		case 3001:
		case 3006:
			message = "您输入的充值卡号或密码不正确，请重新输入。";
			break;
		case 1006:
		case 3003:
		case 3102:
			message = "您输入的充值卡号已无效。";
			break;
		case 1007:
			message = "您的充值卡的余额不足。";
			break;
		case 1008:
			message = "抱歉,您输入的充值卡号的余额已过期（有效期1个月）。";
			break;
		case 1010:
		case 3007:
			message = "您输入的充值卡号正在处理中。";
			break;
		case 2005:
		case 3002:
			message = "您输入的充值卡号已使用。";
			break;
		case 2006:
			message = "抱歉,您输入的充值卡密码系统正在处理中。";
			break;
		case 2007:
			message = "该卡为假卡。";
			break;
		case 2008:
			message = "抱歉,您输入的充值卡类型正在维护中,请稍候重试。";
			break;
		case 2009:
		case 2010:
		case 2011:
		case 2012:
		case 2014:
			message = "抱歉,充值服务器正在维护中,请稍候重试。";
			break;
		case 2013:
		case 3004:
			message = "您输入的充值卡已被系统锁定。";
			break;
		case 3005:
			message = "您输入的充值卡还未激活。";
			break;
		default:
			// Any unlisted code gets the generic text with the code appended, e.g. 9999 ends in
			// "RC:9999".
			message = "抱歉,充值失败,请稍候重试!RC:" + code;
			break;
		}
		return message;
	}

	// 处理充值结果：成功时弹出对话框，否则提示错误信息
	static void handleRechargeResult(PrepaidActivity activity, String result) {
		// A null or empty result gets the generic failure dialog.
		if (StringUtils.isEmpty(result)) {
			UiHelper.showConfirmDialog(activity, "充值失败，请稍候重试！");
		} else if (result.equals("OK")) {
			ContactUris.shippingInfo = null;
			Dialog dialog = new Dialog(activity, R.style.myDialog);
			dialog.setContentView(R.layout.my_dialog);
			dialog.show();
			((Button) dialog.findViewById(R.id.btn_close))
					.setOnClickListener(new DismissAndFinishListener(activity, dialog));
			((Button) dialog.findViewById(R.id.btn_call))
					.setOnClickListener(new CloseAndResetListener(activity, dialog));
		} else {
			// Any other non-empty result is shown to the user exactly as received.
			UiHelper.showConfirmDialog(activity, result);
		}
	}

	/**
	 * Synchronized on the activity. cardNumber, password and money may each be a comma-joined list
	 * from validateCards, one entry per row.
	 */
	final synchronized void submitRecharge(String cardType, String cardNumber,
			String password, String payment, String money) {

		// Only hyphens are removed, so "1234-5678,8765-4321" becomes "12345678,87654321" and the
		// commas between cards stay.
		cardNumber = cardNumber.replaceAll("\\-", "");
		password = password.replaceAll("\\-", "");
		String cardIdLog = "Id--------------" + cardNumber;
		String passwordLog = "PW--------------" + password;
		String moneyLog = "CA--------------" + money;
		HttpResult request = new HttpResult();
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("Phone", phoneNumber));
		params.add(new BasicNameValuePair("Type", cardType));
		params.add(new BasicNameValuePair("CardNo", cardNumber));
		params.add(new BasicNameValuePair("CardPwd", password));
		params.add(new BasicNameValuePair("Payment", payment));
		params.add(new BasicNameValuePair("CardAmt", money));
		// Info is sent only when shipping info is present, URL-encoded with the one-argument
		// encode, which uses the platform default charset.
		if (!StringUtils.isEmpty(ContactUris.shippingInfo)) {
			params.add(new BasicNameValuePair("Info", URLEncoder
					.encode(ContactUris.shippingInfo)));
		}
		request.setParams(params);
		RechargeTask task = new RechargeTask(this, this);
		task.execute(request);

		// Ticks first after one second and then every second; if the timer already exists, the new
		// task is added to it alongside any earlier ones.
		PrepaidTimerTask countdown = new PrepaidTimerTask(this);
		if (timer == null) {
			timer = new Timer(true);
		}
		timer.schedule(countdown, 1000L, 1000L);
	}

	/**
	 * Only the label is restored; the background and click listener stay as they were.
	 */
	public static void resetSubmitButton() {
		if (submitButton != null) {
			submitButton.setText("点击提交订单");
		}
	}

	public PrepaidActivity() {
	}

	/**
	 * Parses each row's amount button text and adds it up, e.g. rows "50" and "30" give 80; an
	 * empty container gives 0, and non-numeric text throws NumberFormatException.
	 */
	private void sumCardAmounts() {
		int totalAmount = 0;
		int cardCount = cardContainer.getChildCount();
			for (int i = 0; i < cardCount; i++) {
				LinearLayout linearLayout = (LinearLayout) cardContainer
						.getChildAt(i);
				currentCardRow = (RelativeLayout) linearLayout
						.getChildAt(0);
				String amountText = ((Button) currentCardRow
						.getChildAt(2)).getText().toString();
				totalAmount += Integer.parseInt(amountText);
				LogUtils.debug("第 " + (i + 1) + " 卡面额 " + amountText);
			}
			this.totalAmount = totalAmount;
			LogUtils.debug("卡面总额 " + totalAmount);
	}

	/**
	 * Looks the total view up again on each call and stores it in the static field before writing
	 * the new total.
	 */
	final void refreshTotal() {
		sumCardAmounts();
		LogUtils.debug("卡面总额------> " + totalAmount);
		amountTotalView = (TextView) findViewById(
				R.id.tv_amount_total);
			amountTotalView.setText(totalAmount + "元");

		// Compares with the title-derived minimum: for a title "100.00" the threshold is 100, so a
		// total of 80 keeps the add-more state and 100 switches to confirm.
		if (totalAmount >= Integer.parseInt(minAmountText)) {

						//余额充值界面确认
						showConfirmButton();
		} else {
			submitButton.setText("继续添加充值卡");
			submitButton.setBackgroundResource(R.drawable.btn_short_more_selector);
			// In this state a click opens the amount choice through ShowAmountDialogClickListener
			// instead of submitting.
			submitButton.setOnClickListener(new ShowAmountDialogClickListener(this));
			

		}
	}

	
	/**
	 * Recomputes the total itself, so it gives the right figure even when called without
	 * refreshTotal.
	 */
	final void showConfirmButton() {
		amountTotalView = (TextView) findViewById(
				R.id.tv_amount_total);

		sumCardAmounts();
		
		
		submitButton.setBackgroundResource(R.drawable.btn_short_ok);
		amountTotalView.setText(totalAmount + "元");
		submitButton.setText("确认");
		
		// Code "1" keeps the same background but changes the label to
		// confirm-and-enter-shipping-address.
		if (amountItem != null && !StringUtils.isEmpty(amountItem.getCode()) && "1".equals(amountItem.getCode())) {
			submitButton.setBackgroundResource(R.drawable.btn_short_ok);
			submitButton.setText("确认充值并填写收货地址");
			
		}
		submitButton.setOnClickListener(new RechargeClickListener(this));
		// findViewById returns the first matching view in the hierarchy, so with several rows
		// these fields point at one row only.
		cardIdEdit = (EditText) findViewById(R.id.et_cardid);
		passwordEdit = (EditText) findViewById(R.id.et_password);
	}

	/**
	 * finish() only asks the activity to close; the method returns true in every case and its
	 * callers keep running.
	 */
	final boolean finishIfInvalid() {
		final Animation shakeAnimation = AnimationUtils.loadAnimation(
				this, R.anim.edittx_shape);
		if (amountItem == null || StringUtils.isEmpty(cardType)) {
			finish();
		}

		return true;

	}

	/**
	 * Can be called more than once: the null checks skip work already done, and message 2 is sent
	 * each time the handler exists.
	 */
	final void stopTimerAndNotify() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (handler != null) {
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
		}
	}

	// 汇总已校验的卡号、密码和面额并提交充值
	static void submitCards(PrepaidActivity activity) {
		activity.finishIfInvalid();
		// These buffers are filled by validateCards; the money argument is the comma-joined list
		// of face values, while payment is the amount item's value.
		String cardIdText = activity.cardIds.toString();
		String pwdText = activity.cardPwds.toString();
		String amountText = activity.cardAmounts.toString();
		String payment = String.valueOf(activity.amountItem.getValue());
		String typeLog = "check Type-----------" + activity.cardType;
		String cardIdLog = "check cardId-----------" + cardIdText;
		String pwdLog = "check password-----------" + pwdText;
		String amountLog = "check spinnerAmount-----------" + activity.amountItem.getValue();
		activity.submitRecharge(activity.cardType, cardIdText, pwdText, payment, amountText);
	}

	/**
	 * Adds exactly one row and only when the container is empty; the loop body runs once, for i =
	 * 0.
	 */
	public final void ensureCardRow() {
			LinearLayout linearLayout;
			int index = cardContainer.getChildCount();

			if (index > 0) {
				return;
			}
			for (int i = 0; i <= 0; i++) {
				linearLayout = (LinearLayout) layoutInflater.inflate(
						R.layout.new_card_style, null);
				cardContainer.addView(linearLayout);
			}

	}

	/**
	 * Gives every row its index as view id, and tags both EditTexts and the amount button with it,
	 * so the shared listener classes can tell which row was touched.
	 */
	public final void bindCardRows() {
		
		int rowCount = cardContainer.getChildCount();
		for (int i = 0; i < rowCount; i++) {
			LinearLayout displayLayout = (LinearLayout) layoutInflater
					.inflate(R.layout.new_card_style, null);

			LinearLayout linearLayout = (LinearLayout) cardContainer
					.getChildAt(i);
			linearLayout.setId(i);

			currentCardRow = (RelativeLayout) linearLayout.getChildAt(0);

			currentCardRow.findViewById(R.id.newcard_button);

			Button amountButton = (Button) currentCardRow
					.getChildAt(2);

			amountButton.setTag(i);

			EditText idEdit = (EditText) currentCardRow.getChildAt(0);
			EditText pwdEdit = (EditText) currentCardRow.getChildAt(1);
			idEdit.setTag(i);
			pwdEdit.setTag(i);
			amountButton.setTag(i);
			// 绑定事件
			idEdit.setOnClickListener(new CardEditClickListener(this));

			pwdEdit.setOnClickListener(new CardEditRowListener(this));

			amountButton.setOnClickListener(new CardEditButtonListener(this));
			amountButton.setOnLongClickListener(new CardDeleteLongClickListener(
					this));
			
			pwdEdit.setOnLongClickListener(new CardDeleteLongClickListener2(this));
			
			idEdit.setOnLongClickListener(new CardDeleteLongClickListenerB(this));

		}

	}

	/**
	 * Rebuilds all three buffers from scratch on every call, so nothing from an earlier failed
	 * attempt is carried over.
	 */
	public final boolean validateCards() {
		this.cardIds = new StringBuffer();
		this.cardPwds = new StringBuffer();
		this.cardAmounts = new StringBuffer();

		int cardCount = cardContainer.getChildCount();
		// 加载输入框抖动效果
		final Animation shakeAnimation = AnimationUtils
				.loadAnimation(this, R.anim.edittx_shape);
		LogUtils.debug(String.valueOf(cardCount));

		for (int i = 0; i < cardCount; i++) {
			final LinearLayout rootLayout = (LinearLayout) cardContainer
					.getChildAt(i);
			currentCardRow = (RelativeLayout) rootLayout
					.getChildAt(0);
			EditText idEdit = (EditText) currentCardRow.getChildAt(0);
			EditText pwdEdit = (EditText) currentCardRow.getChildAt(1);
			Button amountButton = (Button) currentCardRow.getChildAt(2);
			String idText = idEdit.getText().toString();
			String pwdText = pwdEdit.getText().toString();
			String amountText = amountButton.getText().toString();

			// Card numbers and passwords must be at least 8 characters, since length 7 or less is
			// rejected.
			if (StringUtils.isEmpty(idText) || idText.length() <= 7) {
				Toast.makeText(this, R.string.prepaid1, Toast.LENGTH_SHORT)
						.show();
				idEdit.requestFocus();
				idEdit.startAnimation(shakeAnimation);
				// Stops at the first invalid row after a toast, focus and shake; the buffers then
				// hold only the rows before it.
				return false;
			}

			else if (StringUtils.isEmpty(pwdText) || pwdText.length() <= 7) {
				Toast.makeText(this, R.string.prepaid2, Toast.LENGTH_SHORT)
						.show();
				pwdEdit.requestFocus();
				pwdEdit.startAnimation(shakeAnimation);
				return false;
			} else {
				cardIds.append(idText);
				// A comma follows every row except the last, so three rows "a", "b", "c" give
				// "a,b,c" and a single row gives "a".
				if (cardCount > 1 && i != cardCount - 1) {
					cardIds.append(",");
				}
				cardPwds.append(pwdText);
				if (cardCount > 1 && i != cardCount - 1) {
					cardPwds.append(",");
				}
				cardAmounts.append(amountText);
				if (cardCount > 1 && i != cardCount - 1) {
					cardAmounts.append(",");
				}

			}

		}
		return true;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on resultCode, not requestCode: RESULT_OK (-1) appends a row, while 0 to 5
		// name the index of an existing row to overwrite.
		switch (resultCode) {
		case RESULT_OK:
			cardsExtra = data.getStringExtra("cards");
			pwdsExtra = data.getStringExtra("pwds");
			cardsValueExtra = data.getIntExtra("cardsvalue", 0);
			int cardCount = cardContainer.getChildCount();
			// At most five rows; once five exist, data returned with RESULT_OK is dropped.
			if (cardCount < 5) {
				LinearLayout cardLayout = (LinearLayout) layoutInflater
						.inflate(R.layout.new_card_style, null);
				cardLayout.setId(cardCount);
				cardContainer.addView(cardLayout);

				LinearLayout linearLayout = (LinearLayout) cardContainer
						.getChildAt(cardCount);
				currentCardRow = (RelativeLayout) linearLayout
						.getChildAt(0);
				currentCardRow.findViewById(R.id.newcard_button);
				((EditText) currentCardRow.getChildAt(0))
						.setText(cardsExtra);
				((EditText) currentCardRow.getChildAt(1))
						.setText(pwdsExtra);
				((Button) currentCardRow.getChildAt(2))
						.setText("" + cardsValueExtra);
				// Rebinding runs over all rows so the new row gets its id, tags and listeners
				// before the total is refreshed.
				bindCardRows();
				refreshTotal();
			}

			break;
		case 0:
			// RESULT_CANCELED shares code 0 with row 0 but brings no data: nothing was entered.
			if (data == null)
				break;
			// Row 0 exists once ensureCardRow has run; its fields are replaced and only the total
			// is recomputed, and its listeners are left as they are.
			String cards = data.getStringExtra("cards");
			String pwds = data.getStringExtra("pwds");
			int cardsValue = data.getIntExtra("cardsvalue", 0);
			LinearLayout linearLayout = (LinearLayout) cardContainer
					.getChildAt(0);
			currentCardRow = (RelativeLayout) linearLayout
					.getChildAt(0);
			currentCardRow.findViewById(R.id.newcard_button);
			((EditText) currentCardRow.getChildAt(0))
					.setText(cards);
			((EditText) currentCardRow.getChildAt(1))
					.setText(pwds);
			((Button) currentCardRow.getChildAt(2))
					.setText("" + cardsValue);

			refreshTotal();
			break;
		// Cases 1 to 5 repeat case 0 for the row at that index, which must already exist in the
		// container.
		case 1:
			cards = data.getStringExtra("cards");
			pwds = data.getStringExtra("pwds");
			cardsValue = data.getIntExtra("cardsvalue", 0);
			linearLayout = (LinearLayout) cardContainer
					.getChildAt(1);
			currentCardRow = (RelativeLayout) linearLayout
					.getChildAt(0);
			currentCardRow.findViewById(R.id.newcard_button);
			((EditText) currentCardRow.getChildAt(0))
					.setText(cards);
			((EditText) currentCardRow.getChildAt(1))
					.setText(pwds);
			((Button) currentCardRow.getChildAt(2))
					.setText("" + cardsValue);

			refreshTotal();
			break;
		case 2:
			cards = data.getStringExtra("cards");
			pwds = data.getStringExtra("pwds");
			cardsValue = data.getIntExtra("cardsvalue", 0);
			linearLayout = (LinearLayout) cardContainer
					.getChildAt(2);
			currentCardRow = (RelativeLayout) linearLayout
					.getChildAt(0);
			currentCardRow.findViewById(R.id.newcard_button);
			((EditText) currentCardRow.getChildAt(0))
					.setText(cards);
			((EditText) currentCardRow.getChildAt(1))
					.setText(pwds);
			((Button) currentCardRow.getChildAt(2))
					.setText("" + cardsValue);

			refreshTotal();
			break;
		case 3:
			cards = data.getStringExtra("cards");
			pwds = data.getStringExtra("pwds");
			cardsValue = data.getIntExtra("cardsvalue", 0);
			linearLayout = (LinearLayout) cardContainer
					.getChildAt(3);
			currentCardRow = (RelativeLayout) linearLayout
					.getChildAt(0);
			currentCardRow.findViewById(R.id.newcard_button);
			((EditText) currentCardRow.getChildAt(0))
					.setText(cards);
			((EditText) currentCardRow.getChildAt(1))
					.setText(pwds);
			((Button) currentCardRow.getChildAt(2))
					.setText("" + cardsValue);

			refreshTotal();
			break;
		case 4:
			cards = data.getStringExtra("cards");
			pwds = data.getStringExtra("pwds");
			cardsValue = data.getIntExtra("cardsvalue", 0);
			linearLayout = (LinearLayout) cardContainer
					.getChildAt(4);
			currentCardRow = (RelativeLayout) linearLayout
					.getChildAt(0);
			currentCardRow.findViewById(R.id.newcard_button);
			((EditText) currentCardRow.getChildAt(0))
					.setText(cards);
			((EditText) currentCardRow.getChildAt(1))
					.setText(pwds);
			((Button) currentCardRow.getChildAt(2))
					.setText("" + cardsValue);

			refreshTotal();
			break;
		case 5:
			cards = data.getStringExtra("cards");
			pwds = data.getStringExtra("pwds");
			cardsValue = data.getIntExtra("cardsvalue", 0);
			linearLayout = (LinearLayout) cardContainer
					.getChildAt(5);
			currentCardRow = (RelativeLayout) linearLayout
					.getChildAt(0);
			currentCardRow.findViewById(R.id.newcard_button);
			((EditText) currentCardRow.getChildAt(0))
					.setText(cards);
			((EditText) currentCardRow.getChildAt(1))
					.setText(pwds);
			((Button) currentCardRow.getChildAt(2))
					.setText("" + cardsValue);

			refreshTotal();
			break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class sets up the top bar and title before the content view is set.
		super.setupTopBarWithTitle(savedInstanceState, R.string.m_prepaid_pay);
		// Keeps the screen on while this activity is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.recharge);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		layoutInflater = (LayoutInflater) getSystemService(
				LAYOUT_INFLATER_SERVICE);
		cardContainer = (LinearLayout) findViewById(R.id.ll_card_container);
		cardTypeContainer = (LinearLayout) findViewById(R.id.ll_cardtype_container);
		submitButton = (Button) findViewById(R.id.btn_recharge);

		Intent intent = getIntent();
		if (intent != null) {
			amountItem = (PrepaidCardInfo) intent
					.getSerializableExtra("amount");
			
			this.cardType = intent.getStringExtra("cardTypeValue");
			this.cardValue = intent.getIntExtra("cardvalue", 0);
		}
		// Without an amount item there is no minimum or payment value, so the activity closes
		// before any of them is used.
		if (amountItem == null) {
			finish();
			return;
		}
		// The title must be a whole amount once ".00" is removed, e.g. "100.00" becomes 100; any
		// other fraction makes parseInt throw.
		minAmountText = amountItem.getTitle().replace(".00", "");
		minAmount = Integer.parseInt(minAmountText);
		LinearLayout cardTypeLayout = (LinearLayout) layoutInflater
				.inflate(R.layout.new_cardtype_style, null);
		cardTypeContainer.addView(cardTypeLayout);

		cardTypeHint = (TextView) this.findViewById(R.id.iv_test11);
		// cardType must not be null here; "SZX" selects one icon and every other type the other,
		// with the same hint text in both cases.
		if (cardType.equals("SZX")) {
			cardTypeIcon = (ImageView) this.findViewById(R.id.iv_test1);
			cardTypeIcon.setImageResource(R.drawable.cmcc_icon);
			cardTypeHint.setText("请选择充值卡面额");
		} else {
			cardTypeIcon = (ImageView) this.findViewById(R.id.iv_test1);
			cardTypeIcon.setImageResource(R.drawable.chu_icon);
			cardTypeHint.setText("请选择充值卡面额");
		}
		
		
		cmccRow = (RelativeLayout) findViewById(R.id.rl_cmcc);
		cmccRow.setOnClickListener(new MoneyChoiceClickListener(this));
		
		// Falls back to the device's number only when the session number is the empty string.
		phoneNumber = UserSession.phoneNumber;
		if ("".equals(phoneNumber)) {
			phoneNumber = DeviceInfo.getPhoneNumber(this);
		}

		TextView textView = (TextView) this
				.findViewById(R.id.tv_recharge_pn);
		textView.setText(phoneNumber);
		textView = (TextView) this.findViewById(R.id.tv_amount_mn);
		textView.setText(amountItem.getTitle());

		textView = (TextView) this.findViewById(R.id.tv_amount_title);
		textView.setText(amountItem.getDesc());

		textView = (TextView) this.findViewById(R.id.tv_amount_content);
		textView.setText(amountItem.getIntro());
		moneyPrompt = (MoneyPromptActivity) this
				.findViewById(R.id.mp_money_prompt);
		// The money prompt view is refreshed once, at creation.
		moneyPrompt.refreshView();

		if (amountItem != null) {
			if (!StringUtils.isEmpty(amountItem.getDesc())) {
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping the timer here means no countdown ticks run after the activity is destroyed.
		stopTimerAndNotify();
	}
}
