/*
 * Covers two ways to get a new password. In the first, the login screen's forgot link leads to
 * RequestActiveCodeActivity, which has the test server text a code. SetPwdActivity then sends the
 * new password and leads on to the main screen. In the second, AccountSetActivity sends the user
 * to the same code screen in a mode where the server texts a password instead. Codes and passwords
 * are read from the server's last SMS with non-digits stripped. logsIn checks that the final
 * password works through a real login.
 */
package com.zenreria.meiliao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.stub.Host;
import com.zenreria.meiliao.stub.ServerState;
import com.zenreria.meiliao.ui.setting.AccountSetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 and 6: a new password by SMS code (Login's link) and by SMS (account settings). */
public class PasswordTest extends StartTestCase {

    private void logsIn(String phone, String password) throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_userid, phone);
        type(login, R.id.et_pwd, password);
        click(login, R.id.bt_login);
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() throws Exception {
        server.state.addAccount(Host.LINE1, "abc123");
        GuideActivity guide = start(GuideActivity.class);
        click(guide, R.id.btn_login);
        LoginActivity login = start(LoginActivity.class, nextActivity());
        click(login, R.id.forgotpwd_link);
        RequestActiveCodeActivity codes = start(RequestActiveCodeActivity.class, nextActivity());
        // The phone field is pre-filled with the device's line number, Host.LINE1.
        assertEquals(Host.LINE1, ((EditText) codes.findViewById(R.id.phone_num_et)).getText().toString());
        click(codes, R.id.get_active_code_btn);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码获取成功,请注意查收短信!", ShadowToast.getTextOfLatestToast());
        // Once the code is sent, the button is disabled and shows its countdown.
        assertFalse(codes.getCodeButton.isEnabled());
        assertTrue(codes.getCodeButton.getText().toString().endsWith("秒倒计时"));
        String code = server.state.lastSms(Host.LINE1).replaceAll("\\D", "");

        // Dropping the first digit leaves three digits, which the screen rejects with the 4-digit
        // toast.
        type(codes, R.id.active_code_et, code.substring(1));
        click(codes, R.id.request_active_code_ok);
        assertEquals("请输入正确的4位注册码！", ShadowToast.getTextOfLatestToast());
        type(codes, R.id.active_code_et, code);
        click(codes, R.id.request_active_code_ok);
        Intent next = nextActivity();
        // The verified code leads to SetPwdActivity with curr_op 9.
        assertEquals(9, next.getIntExtra("curr_op", 0));
        SetPwdActivity setPwd = start(SetPwdActivity.class, next);
        type(setPwd, R.id.pwd_et_1, "newpw99");
        type(setPwd, R.id.pwd_et_2, "newpw99");
        click(setPwd, R.id.set_pwd_ok);
        assertEquals("密码重设成功！", awaitDialog());
        clickDialog(R.id.btn_ok);
        Intent main = nextActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The server now holds the MD5 of the new password.
        assertEquals(ServerState.md5("newpw99"), server.state.account(Host.LINE1).passwordHash);
        // the reset's reply carries the session that the recharge tab's balance request needs
        MainActivity screen = start(MainActivity.class, main);
        settle(200);
        click(screen, R.id.btn_main_prepaid);
        TextView balance = screen.findViewById(R.id.mp_money_prompt).findViewById(R.id.tv_msg_title);
        await(() -> balance.getText().toString().startsWith("账户余额"));
        // The balance text carries both figures from the reset account: 0.00 paid and 5.00 gifted.
        assertEquals("账户余额: 0.00 元; 赠送余额: 5.00 元。", balance.getText().toString());
        logsIn(Host.LINE1, "newpw99");
    }

    @Test
    public void countdownEndsWithRetryAndPasswordRulesAndExpiredCodeAsksForNewCode() throws Exception {
        server.state.addAccount("13900000051", "abc123");
        // Builds the code screen's intent by hand with rigster_sigle 9 and the phone.
        Intent intent = new Intent(app, RequestActiveCodeActivity.class)
                .putExtra("rigster_sigle", 9).putExtra("curr_phone", "13900000051");
        RequestActiveCodeActivity codes = start(RequestActiveCodeActivity.class, intent);
        click(codes, R.id.get_active_code_btn);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Feeds the handler what=1 ticks directly, up to 300 of them, instead of waiting out the
        // real countdown; the loop stops once the button is enabled again.
        for (int i = 0; i < 300 && !codes.getCodeButton.isEnabled(); i++) {
            Message tick = new Message();
            tick.what = 1;
            codes.handler.handleMessage(tick);
        }
        assertEquals("重新获取验证码", codes.getCodeButton.getText().toString());
        assertEquals("如果没收到短信请重新获取验证码！", ShadowToast.getTextOfLatestToast());

        intent = new Intent(app, SetPwdActivity.class).putExtra("curr_phone", "13900000051").putExtra("curr_op", 9);
        SetPwdActivity setPwd = start(SetPwdActivity.class, intent);
        // Each case is the first field, the confirm field and the expected toast: empty, no
        // confirm, five characters, a mismatch, and a space.
        String[][] cases = {{"", "", "请输入密码。"}, {"abc123", "", "请输入确认密码。"}, {"abc12", "abc12", "密码长度不合法。"},
                {"abc123", "abc124", "两次密码输入不一致。"}, {"abc 123", "abc 123", "您输入的密码不合法，仅允许输入字母和数字。"}};
        for (String[] c : cases) {
            type(setPwd, R.id.pwd_et_1, c[0]);
            type(setPwd, R.id.pwd_et_2, c[1]);
            click(setPwd, R.id.set_pwd_ok);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Counts the requests before the valid attempt, so the next check proves it sent exactly
        // one.
        int sent = server.state.requests.size();
        // no code was checked for this reset, so the server refuses it as expired
        type(setPwd, R.id.pwd_et_1, "abc1234");
        type(setPwd, R.id.pwd_et_2, "abc1234");
        click(setPwd, R.id.set_pwd_ok);
        assertEquals(ApiConstants.errorMessages[18], awaitDialog());
        assertEquals(sent + 1, server.state.requests.size());
        clickDialog(R.id.btn_ok);
        Intent again = nextActivity();
        // Confirming the dialog goes back to the code screen with the same mode and phone.
        assertEquals(9, again.getIntExtra("rigster_sigle", 0));
        assertEquals("13900000051", again.getStringExtra("curr_phone"));
    }

    @Test
    public void newPasswordBySmsFromAccountSettings() throws Exception {
        signIn("13900000052", "abc123");
        AccountSetActivity settings = start(AccountSetActivity.class);
        click(settings, R.id.ll_setting_fogetpw);
        Intent next = nextActivity();
        // The account-settings link opens the code screen with rigster_sigle 8, not the 9 of the
        // forgot path.
        assertEquals(8, next.getIntExtra("rigster_sigle", 0));
        RequestActiveCodeActivity codes = start(RequestActiveCodeActivity.class, next);
        click(codes, R.id.get_active_code_btn);
        String shown = awaitDialog();
        // In this mode the last request carries AT "3".
        assertEquals("3", server.state.requests.get(server.state.requests.size() - 1).get("AT"));
        assertEquals("密码已通过短信发送给您。请尽快修改密码。邀请好友使用美聊有惊喜哟！", shown);
        clickDialog(R.id.btn_ok);
        // Confirming the dialog finishes the code screen.
        assertTrue(codes.isFinishing());

        // asking again within five minutes offers to log in instead
        codes = start(RequestActiveCodeActivity.class, next);
        click(codes, R.id.get_active_code_btn);
        assertTrue(dialogText().startsWith("您找回密码成功"));
        clickDialog(R.id.btn_close); // 马上登录
        LoginActivity login = start(LoginActivity.class, nextActivity());
        // The login screen arrives with the phone already filled in.
        assertEquals("13900000052", ((EditText) login.findViewById(R.id.et_userid)).getText().toString());
        // The digits of the texted password log in.
        logsIn("13900000052", server.state.lastSms("13900000052").replaceAll("\\D", ""));
    }
}
