/*
 * Lets the user pick how to pay for the chosen package. onCreate takes the package from the
 * launching intent, makes this the click listener of three rows, refreshes the money prompt and
 * loads the card type values; onStart reloads the short prompt each time the activity becomes
 * visible. A click on a card row forwards the package and a card type value to PrepaidActivity,
 * while the alipay row forwards only the package to PrepaidZFBActivity. onDestroy cancels the
 * timer and sends message 2 to the handler.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.config.UserSession;
import com.zenreria.meiliao.ui.FaverShortPromptActivity;
import com.zenreria.meiliao.ui.MoneyPromptActivity;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.LoadingDialog;
import com.zenreria.meiliao.util.UiHelper;

import java.util.Timer;

/**
 * 手机充值
 */
public class PrepaidTypeActivity extends BaseActivity implements
        View.OnClickListener, View.OnTouchListener {
    // 分别对应“支付宝”，“出行卡”，“神州行”按钮ID。
    private int[] rechargeButtonIds;

    // 充值状态提示框
    LoadingDialog loadingDialog;

    // 用户手机号
    private String phone;

    private int timeout = 100;

    private int interval = 50;

    private int shortDelay = 30;

    private String[] cardTypeValues;

    // 计时器工具
    private Timer timer;

    private MoneyPromptActivity moneyPrompt;

    // 选择的充值套餐
    private PrepaidCardInfo amount;

    private FaverShortPromptActivity faverShortPrompt;

    Handler handler;

    /**
     * These three ids are what the loop in onCreate wires to this listener.
     */
    public PrepaidTypeActivity(){
        this.phone = "";

        this.timeout = 100;

        this.interval = 50;

        this.shortDelay = 30;
        this.rechargeButtonIds = new int[] { R.id.rl_alipay, R.id.rl_chu,
                R.id.rl_cmcc };

        handler = new PaymentHandler(this);
    }

    // 清除充值状态提示框
    static LoadingDialog clearLoadingDialog(PrepaidTypeActivity activity) {
        activity.loadingDialog = null;
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_cmcc: {
            Bundle bundle = new Bundle();
            bundle.putSerializable("amount", amount);
            // rl_cmcc sends index 1 of the cradTypeValue array and rl_chu index 2; index 0 is not
            // read here, so the array needs at least three entries.
            bundle.putSerializable("cardTypeValue", cardTypeValues[1]);
            UiHelper.startActivity(this, PrepaidActivity.class, bundle);
            break;
        }
        case R.id.rl_chu: {
            Bundle bundle = new Bundle();
            bundle.putSerializable("amount", amount);
            bundle.putSerializable("cardTypeValue", cardTypeValues[2]);
            UiHelper.startActivity(this, PrepaidActivity.class, bundle);
            break;
        }
        case R.id.rl_alipay: {
            Bundle bundle = new Bundle();
            bundle.putSerializable("amount", amount);
            // The alipay path passes only the package, with no card type.
            UiHelper.startActivity(this, PrepaidZFBActivity.class, bundle);
            break;
        }
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.setupTopBarWithTitle(savedInstanceState,
                R.string.m_prepaid_type);
        setContentView(R.layout.prepaid_type_info);

        phone = UserSession.phoneNumber;
        // Only an exactly empty session phone falls back to the device number; null does not match
        // "".
        if ("".equals(phone)) {
            phone = DeviceInfo.getPhoneNumber(this);
        }
        Intent intent = getIntent();
        if (intent != null) {
            amount = (PrepaidCardInfo) intent.getSerializableExtra("amount");
        }

        for (int i = 0; i < rechargeButtonIds.length; i++) {
            findViewById(rechargeButtonIds[i]).setOnClickListener(this);
        }

        moneyPrompt = (MoneyPromptActivity) findViewById(R.id.mp_money_prompt);
        moneyPrompt.refreshView();

        faverShortPrompt = (FaverShortPromptActivity) findViewById(R.id.mp_fa_short_prompt);

        // Loaded last in onCreate, but only read in onClick, which cannot run before onCreate
        // returns.
        cardTypeValues = this.getResources().getStringArray(R.array.cradTypeValue);
    }

    @Override
	public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Cancelling before dropping the reference stops any scheduled task.
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            // Message 2 is queued to the handler after the timer is stopped.
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        faverShortPrompt.loadPrompt();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touch events to the view's normal handling.
        return false;
    }
}
