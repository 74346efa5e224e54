/*
 * Screen for paying with a prepaid card. onCreate reads the chosen package, amount, id, card type
 * and an optional prefilled card number and password from the launching intent, shows the matching
 * icon and amount, and attaches listeners to the layout row and the recharge button. validateInput
 * copies both text fields into cardNumber and password, then rejects short entries with a toast,
 * focus and shake. Back returns result 100 with extra back=1. rechargeButton and amountText are
 * static, so they refer to the views of the most recently created instance.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreria.meiliao.NewBaseActivity;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;

import java.util.Hashtable;

/**
 * 常用卡充值
 */
public class PrepaidCardActivity extends NewBaseActivity
{
    private ImageView cardImage;
    private EditText cardIdEdit;
    private EditText passwordEdit;
    static Button rechargeButton;
    static TextView amountText;
    private int cardMode = 1;
    private String emptyText = "";
    int rechargeId = 9;
    private String prefillCardId;
    private String prefillPassword;
    private String cardTypeValue;
    String cardNumber = null;
    String password = null;
    int amountValue;
    private PrepaidCardInfo amount;
    private LayoutInflater layoutInflater;
    InputMethodManager inputMethodManager;
    private static Hashtable cache = new Hashtable();
    RelativeLayout cmccLayout;

    public final boolean validateInput() {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.edittx_shape);
        EditText cardId = (EditText) findViewById(R.id.et_cardid);
        EditText password = (EditText) findViewById(R.id.et_password);
        cardNumber = cardId.getText().toString();
        this.password = password.getText().toString();
        LogUtils.debug(" 对卡号\\密码: " + cardNumber + " \\ ******");
        String message = null;
        View focus = null;
        boolean valid = true;
        // Both fields need more than 7 characters: a 7-character card number such as 1234567
        // fails, an 8-character one passes. The card number is checked first, so only one message
        // appears even when both are short.
        if (StringUtils.isEmpty(cardNumber) || cardNumber.length() <= 7) {
            message = getString(R.string.prepaid1);
            focus = cardId;
            valid = false;
        } else if (StringUtils.isEmpty(this.password) || this.password.length() <= 7) {
            message = getString(R.string.prepaid2);
            focus = password;
            valid = false;
        }
        // Each failing branch sets focus, so it is non-null whenever valid is false.
        if (!valid) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            focus.requestFocus();
            focus.startAnimation(shake);
        }
        return valid;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("back", 1);
        // Every back press returns result code 100 with extra back=1 before finishing.
        setResult(100, intent);
        finish();
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.setupTopBar(savedInstanceState);
        // Keeps the screen on while this window is shown.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.prepard_more_card);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        cmccLayout = ((RelativeLayout) findViewById(R.id.rl_cmcc));
        amountText = (TextView) findViewById(R.id.iv_test11);// 金额
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (intent != null) {
            amount = (PrepaidCardInfo) intent.getSerializableExtra("amount");
            // getInt yields 0 for an absent key, so a missing id replaces the field default of 9
            // with 0.
            amountValue = bundle.getInt("value");
            rechargeId = bundle.getInt("id");
            prefillCardId = bundle.getString("tmpet1");
            prefillPassword = bundle.getString("tmpet2");
            cardTypeValue = bundle.getString("cardTypeValue");
            // Only an exact "SZX" card type gets the cmcc icon; every other value gets the chu
            // icon. Both branches show the amount with the 元 suffix, e.g. 50 becomes "50元".
            if (cardTypeValue.equals("SZX")) {
                cardImage = (ImageView) findViewById(R.id.iv_test1);
                cardImage.setImageResource(R.drawable.cmcc_icon);
                amountText.setText(amountValue + "元");

            } else {
                cardImage = (ImageView) findViewById(R.id.iv_test1);
                cardImage.setImageResource(R.drawable.chu_icon);
                amountText.setText(amountValue + "元");
            }
            rechargeButton = (Button) findViewById(R.id.btn_recharge);
            rechargeButton.setBackgroundResource(R.drawable.btn_short_ok);
        }
        // The whole row triggers PayButtonListener and the recharge button
        // CardResultClickListener; both receive this activity.
        cmccLayout.setOnClickListener(new PayButtonListener(this));
        rechargeButton.setOnClickListener(new CardResultClickListener(this));

        this.cardIdEdit = ((EditText) findViewById(R.id.et_cardid));
        this.passwordEdit = ((EditText) findViewById(R.id.et_password));

        // Prefill happens only when both tmpet1 and tmpet2 extras are present; one alone is
        // ignored.
        if ((prefillCardId != null) && (prefillPassword != null)) {
            this.cardIdEdit.setText(prefillCardId);
            this.passwordEdit.setText(prefillPassword);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
