/*
 * Tests the login screen reached from the guide. The login helper follows the guide's login button
 * into LoginActivity, fills in the phone and password and presses login. It leaves the next
 * screen, toast or dialog for the test to inspect. Accounts are seeded in the test server's state,
 * and its request log shows what the app sent.
 */
package com.zenreria.meiliao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.UserDao;
import com.zenreria.meiliao.stub.ServerState;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 3: logging in. */
public class LoginTest extends StartTestCase {

    /**
     * Returns the login screen so a caller can read its fields after the screen's own checks have
     * run.
     */
    private LoginActivity login(String phone, String password) throws Exception {
        GuideActivity guide = start(GuideActivity.class);
        click(guide, R.id.btn_login);
        LoginActivity login = start(LoginActivity.class, nextActivity());
        type(login, R.id.et_userid, phone);
        type(login, R.id.et_pwd, password);
        click(login, R.id.bt_login);
        return login;
    }

    @Test
    public void loginOpensMainWithRemindOnceAndNextStartGoesStraightToMain() throws Exception {
        String remind = server.state.addAccount("13900000031", "abc123").remind;
        login("13900000031", "abc123");
        Intent main = nextActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The first request sends the password as ServerState.md5 of the typed text, not as the
        // typed text.
        assertEquals(ServerState.md5("abc123"), server.state.requests.get(0).get("Passwd"));
        start(MainActivity.class, main);
        // The server's remind text shows on the first start of the main screen; starting it again
        // with the same intent shows no dialog.
        assertEquals(remind, dialogText());
        clickDialog(R.id.btn_ok); // 关闭
        start(MainActivity.class, main);
        assertNull(dialogText());

        // A later cold start goes from the welcome screen straight to main, because the login left
        // the phone in the local user table.
        start(WelcomeActivity.class);
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals("13900000031", new UserDao(app).getUser().getPhoneNumber());
    }

    @Test
    public void inputChecksStopTheRequest() throws Exception {
        // Ten digits, one short, is rejected with the 11-digit toast.
        login("1390000003", "abc123");
        assertEquals("请输入正确的11位手机号码", ShadowToast.getTextOfLatestToast());
        LoginActivity login = login("13900000032", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login = login("13900000032", "abc 12");
        assertEquals("您输入的密码不合法，仅允许输入字母和数字。", ShadowToast.getTextOfLatestToast());
        // A password with a space also clears the password field.
        assertEquals("", ((EditText) login.findViewById(R.id.et_pwd)).getText().toString());
        // None of the three rejected inputs sent a request.
        assertEquals(0, server.state.requests.size());
    }

    @Test
    public void unregisteredPhoneOffersRegisterAndWrongPasswordShowsItsMessage() throws Exception {
        login("13900000033", "abc123");
        assertEquals("您还没注册，是否注册？", awaitDialog());
        clickDialog(R.id.btn_ok);
        assertEquals(RegisterActivity.class.getName(), nextActivity().getComponent().getClassName());

        server.state.addAccount("13900000033", "abc123");
        login("13900000033", "abc124");
        assertEquals("您输入的密码不正确，请重新输入", awaitDialog());
        // A wrong password leaves no phone number stored locally.
        assertNull(new UserDao(app).getUser().getPhoneNumber());
    }
}
