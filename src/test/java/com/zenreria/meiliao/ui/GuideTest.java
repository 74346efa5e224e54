/*
 * Checks the guide screen by clicking its buttons and reading the intents Robolectric records, so
 * each step asserts which screen opens and with which extras. The second test points
 * ApiConstants.api2Url at a closed local port so one-key registration fails, and walks both
 * buttons of the failure dialog. It restores the URL before the retry, so only the retry reaches
 * the test server. The static api2Url and UserSession.imsi are shared with every other test, so
 * api2Url is put back in a finally block.
 */
package com.zenreria.meiliao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.config.UserSession;
import com.zenreria.meiliao.database.UserDao;
import com.zenreria.meiliao.stub.Host;
import com.zenreria.meiliao.ui.setting.AboutUsActivity;

import org.junit.Test;

/** Jobs 2 and 7: the guide screen, and one-key registration's outcomes. */
public class GuideTest extends StartTestCase {

    @Test
    public void buttonsOpenLoginAndRegisterAndNewFunctionsModeHidesThem() throws Exception {
        GuideActivity guide = start(GuideActivity.class);
        click(guide, R.id.btn_login);
        Intent login = nextActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The guide's login button tags its intent with key "isLogin".
        assertEquals("isLogin", login.getStringExtra("key"));
        click(guide, R.id.btn_onekey_reg);
        assertEquals(RegisterActivity.class.getName(), nextActivity().getComponent().getClassName());

        AboutUsActivity about = start(AboutUsActivity.class);
        click(about, R.id.btn_newfun);
        // The intent AboutUs started is used to create a second GuideActivity, so the guide runs
        // with whatever extras AboutUs set; in that mode both start buttons are GONE.
        GuideActivity functions = start(GuideActivity.class, nextActivity());
        assertEquals(View.GONE, functions.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, functions.findViewById(R.id.btn_onekey_reg).getVisibility());
    }

    /** Nothing in the app starts it (btn_onekey_reg opens RegisterActivity): called as its retry does. */
    @Test
    public void oneKeyRegistrationRetriesOnFailureThenOpensMainWithNewAccount() throws Exception {
        // Resets the shared static IMSI before registering; the final asserts then expect
        // Host.IMSI on both the server and the local user.
        UserSession.imsi = "";
        String api2 = ApiConstants.api2Url;
        GuideActivity guide = start(GuideActivity.class);
        // Nothing listens on port 1 of the loopback address, so every request in the try block
        // fails instead of reaching the test server.
        ApiConstants.api2Url = "http://127.0.0.1:1/api2/";
        try {
            GuideActivity.oneKeyRegister(guide);
            assertTrue(!guide.registerButton.isEnabled());
            assertTrue(awaitDialog().startsWith("一键注册失败"));
            clickDialog(R.id.btn_ok); // 手动注册
            Intent manual = nextActivity();
            assertEquals(RegisterActivity.class.getName(), manual.getComponent().getClassName());
            // The manual-registration path passes rigster_sigle 7; the default 0 in getIntExtra
            // makes a missing extra fail the check.
            assertEquals(7, manual.getIntExtra("rigster_sigle", 0));
            // The second attempt still uses the dead URL, so it fails again and shows a new dialog
            // for the retry button below.
            GuideActivity.oneKeyRegister(guide);
            awaitDialog();
        } finally {
            ApiConstants.api2Url = api2;
        }
        // The retry runs after the URL is restored, so this attempt succeeds and opens the main
        // screen.
        clickDialog(R.id.btn_close); // 重试
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        String phone = new UserDao(app).getUser().getPhoneNumber();
        assertEquals(Host.IMSI, server.state.account(phone).imsi);
        assertEquals(Host.IMSI, new UserDao(app).getUser().getImsi());
    }
}
