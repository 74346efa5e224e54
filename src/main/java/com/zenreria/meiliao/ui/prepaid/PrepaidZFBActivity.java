/*
 * Alipay payment screen for one package. onCreate requires a package in the launching intent,
 * shows phone, description and intro, and attaches PayClickListener to the pay button; a package
 * code of "1" changes its text to ask for a shipping address first. handlePayResult turns a result
 * string into feedback: empty means failure, "OK" clears the stored shipping info and shows a
 * dialog with close and call buttons, anything else is shown as given. refreshPayButton, called
 * from ShippAddressActivity, resets the button text through a static reference to the last created
 * pay button.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.config.ContactUris;
import com.zenreria.meiliao.config.UserSession;
import com.zenreria.meiliao.ui.MoneyPromptActivity;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.LoadingDialog;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

import java.util.Hashtable;
import java.util.Timer;

/**
 * 支付宝充值</br>
 */

public class PrepaidZFBActivity extends BaseActivity {
    // 充值状态提示框
    LoadingDialog loadingDialog;
    private MoneyPromptActivity moneyPrompt;
    // 用户手机号
    String payPhone = "";


    private static Hashtable cache = new Hashtable();
    private static Button payButton;
    PrepaidCardInfo amount;
    private InputMethodManager inputMethodManager;
    // 计时器
    private Timer timer;

    public static void refreshPayButton(){
        // Does nothing before any screen has created its button.
        if(payButton!=null){
            payButton.setText("点击进入支付宝");
        }
    }

    // 处理充值结果：成功时清空收货信息并弹出提示框
    static void handlePayResult(PrepaidZFBActivity activity, String result) {
        if (StringUtils.isEmpty(result)) {
            UiHelper.showConfirmDialog(activity, "充值失败，请稍候重试！");
        } else if (result.equals("OK")) {
            // Clears the address JSON saved by ShippAddressActivity.
            ContactUris.shippingInfo = null;
            Dialog dialog = new Dialog(activity, R.style.myDialog);
            dialog.setContentView(R.layout.my_dialog);
            // Both button listeners receive this activity and the shown dialog.
            dialog.show();
            ((Button) dialog.findViewById(R.id.btn_close)).setOnClickListener(new DismissFinishListener(activity, dialog));
            ((Button) dialog.findViewById(R.id.btn_call)).setOnClickListener(new CancelPayClickListener(activity, dialog));
        } else {
            UiHelper.showConfirmDialog(activity, result);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.setupTopBarWithTitle(savedInstanceState, R.string.m_prepaid_pay);
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.recharge_zfb);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Intent intent = getIntent();
        if (intent != null) {
            amount = (PrepaidCardInfo) intent.getSerializableExtra("amount");
        }
        // Without a package the screen finishes at once, so the code below can read amount.
        if(amount==null){
            finish();
            return;
        }
        payButton = (Button) findViewById(R.id.btn_recharge);
        // The address step applies only when the code is exactly "1".
        if(amount != null && !StringUtils.isEmpty(amount.getCode()) && "1".equals(amount.getCode())){
            payButton.setText("点击输入收货地址");
        }
        payButton.setOnClickListener(new PayClickListener(this));

        payPhone = UserSession.phoneNumber;
        if ("".equals(payPhone)) {
            payPhone = DeviceInfo.getPhoneNumber(this);
        }
        ((TextView) findViewById(R.id.tv_recharge_pn)).setText(payPhone);
        ((TextView) findViewById(R.id.tv_amount_title)).setText(amount.getDesc());
        ((TextView) findViewById(R.id.tv_amount_content)).setText(amount.getIntro());
        moneyPrompt = (MoneyPromptActivity) findViewById(R.id.mp_money_prompt);
        moneyPrompt.refreshView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }
    /**
     * Declared last but initialized when the activity is constructed, so it is set before onCreate
     * and onDestroy run.
     */
    Handler handler = new PayResultHandler(this);

}
