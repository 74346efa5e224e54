/*
 * Registers phones through the guide's one-key button, which opens RegisterActivity. register
 * types the phone and submits, and each test reads the dialog or toast that follows. A new phone
 * gets its password by SMS, is recorded on the server with Host.IMSI, and logs in with that
 * password. A known phone is sent to login with its number, a ten-digit number is stopped by a
 * toast, and a number containing a letter gets the errorMessages[2] dialog.
 */
package com.zenreria.meiliao.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.stub.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 4: registering a phone; the password comes by SMS. */
public class RegisterTest extends StartTestCase {

    private void register(String phone) throws Exception {
        GuideActivity guide = start(GuideActivity.class);
        click(guide, R.id.btn_onekey_reg);
        RegisterActivity register = start(RegisterActivity.class, nextActivity());
        type(register, R.id.et_reg_name, phone);
        click(register, R.id.btn_reg);
    }

    @Test
    public void newPhoneIsRegisteredAndLogsInWithTheSmsPassword() throws Exception {
        register("13900000041");
        assertEquals("注册成功！密码已通过短信发送给您，请注意查收，收到后即可登录。", awaitDialog());
        assertEquals(Host.IMSI, server.state.account("13900000041").imsi);
        clickDialog(R.id.btn_ok); // 马上登录
        Intent next = nextActivity();
        // Confirming registration opens login with curr_sigle 7.
        assertEquals(7, next.getIntExtra("curr_sigle", 0));
        LoginActivity login = start(LoginActivity.class, next);
        assertEquals("13900000041", ((EditText) login.findViewById(R.id.et_userid)).getText().toString());
        type(login, R.id.et_pwd, server.state.lastSms("13900000041").replaceAll("\\D", ""));
        click(login, R.id.bt_login);
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        // The second recorded request, the login, carries AT "1".
        assertEquals("1", server.state.requests.get(1).get("AT"));
    }

    @Test
    public void registeredPhoneLeadsToLoginAndOtherRefusalsShowTheirMessage() throws Exception {
        server.state.addAccount("13900000042", "abc123");
        register("13900000042");
        assertEquals(ApiConstants.errorMessages[15], awaitDialog());
        clickDialog(R.id.btn_ok);
        Intent next = nextActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The refused phone is handed to the login screen as curr_phone.
        assertEquals("13900000042", next.getStringExtra("curr_phone"));

        register("1390000004");
        assertEquals("请输入正确的11位手机号码！", ShadowToast.getTextOfLatestToast());
        register("1390000004a");
        assertEquals(ApiConstants.errorMessages[2], awaitDialog());
    }
}
