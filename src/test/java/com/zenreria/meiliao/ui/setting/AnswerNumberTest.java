/*
 * Drives the answer-number screen against the test server through the screen's own fields and
 * button. After each action the test checks both the screen and the server's account record.
 * submit fills the number and password fields before it clicks, and requested searches the
 * server's recorded requests, so a test can show that a refused input never reached the server.
 * Each test signs in with PHONE first; while nothing else is bound, the screen shows that phone as
 * the answer number.
 */
package com.zenreria.meiliao.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zenreria.meiliao.AppTestCase;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.stub.ServerState;
import com.zenreria.meiliao.ui.MainActivity;

import org.junit.Test;

public class AnswerNumberTest extends AppTestCase {
    private static final String PHONE = "13800138001";

    private String text(SetAnswerNumberActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void submit(SetAnswerNumberActivity screen, String number, String password) throws Exception {
        ((TextView) screen.findViewById(R.id.actv_num)).setText(number);
        ((TextView) screen.findViewById(R.id.et_pwd)).setText(password);
        click(screen, R.id.bt_submit);
        settle(1000);
    }

    private boolean requested(String action) {
        // A request counts when its "r" value is the action prefixed with "Android/", so
        // requested("BandPhone") matches only "Android/BandPhone".
        return server.state.requests.stream().anyMatch(r -> ("Android/" + action).equals(r.get("r")));
    }

    @Test
    public void setAndRestoreFromAccountSettings() throws Exception {
        ServerState.Account account = signIn(PHONE, "secret1");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.btn_main_setting);
        click(main, R.id.ll_setting_zhset);
        AccountSetActivity settings = start(AccountSetActivity.class, nextActivity());
        click(settings, R.id.ll_setting_san);
        // The screen is reached by the route a user takes: main screen, settings tab, account
        // settings, then this row. Each start is given the intent that the previous click
        // launched.
        SetAnswerNumberActivity screen = start(SetAnswerNumberActivity.class, nextActivity());
        settle(1000);
        assertEquals(PHONE, text(screen, R.id.tv_answer_num));
        click(screen, R.id.btn_top_right);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_setpn_info).getVisibility());

        submit(screen, "13900001111", "secret1");
        assertEquals("13900001111", account.answerNumber);
        assertEquals("13900001111", text(screen, R.id.tv_answer_num));
        assertEquals("您已设置接听号码为13900001111", toastText());
        assertEquals(View.GONE, screen.findViewById(R.id.ly_inputarea).getVisibility());
        assertEquals("13900001111", new ConfigDao(app).getConfig("numList"));

        // Cancel undoes the binding: the server's answer number goes back to empty, the screen
        // falls back to PHONE and the submit button is offered again.
        click(screen, R.id.bt_cancel);
        settle(1000);
        assertEquals("", account.answerNumber);
        assertEquals(PHONE, text(screen, R.id.tv_answer_num));
        assertEquals("您已恢复接听号码为" + PHONE, toastText());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_submit).getVisibility());
    }

    @Test
    public void inputChecksStopBeforeAnyRequest() throws Exception {
        signIn(PHONE, "secret1");
        SetAnswerNumberActivity screen = start(SetAnswerNumberActivity.class);
        settle(1000);
        // Each row holds a number, a password and the expected toast. The number doubles as the
        // assertion message, so a failing row can be told apart. The leading space in row two
        // still gets the "already set" reply. "02012345" has 8 digits against a minimum of 9.
        // "1390000111" starts with 1 and so needs 11 digits, and fails with 10.
        String[][] cases = {
            {"", "secret1", "请输入您的接听号码。"},
            {" " + PHONE, "secret1", "您当前的接听号码为" + PHONE + "，无需重复设置。"},
            {"02012345", "secret1", "您输入的电话号码长度小于9位。"},
            {"1390000111", "secret1", "您输入的手机号码长度小于11位。"},
            {"+8613900001111", "secret1", "您输入的接听号码不正确，仅允许输入数字。"},
            {"13900001111", "", "请输入您的账户密码。"},
            {"13900001111", "12345", "请输入不小于6位的账户密码。"},
        };
        for (String[] c : cases) {
            submit(screen, c[0], c[1]);
            assertEquals(c[0], c[2], toastText());
        }
        // None of the rejected inputs may reach the server: neither the display-status check nor
        // the binding request is recorded.
        assertFalse(requested("IsOpenShowPhone"));
        assertFalse(requested("BandPhone"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        ServerState.Account account = signIn(PHONE, "secret1");
        SetAnswerNumberActivity screen = start(SetAnswerNumberActivity.class);
        settle(1000);
        submit(screen, "13900001111", "secret2");
        assertEquals("您输入的密码不正确，请重新输入", toastText());
        assertEquals("", account.answerNumber);
        assertEquals(PHONE, text(screen, R.id.tv_answer_num));
    }

    @Test
    public void numberDisplayOnBlocksTheChange() throws Exception {
        ServerState.Account account = signIn(PHONE, "secret1");
        // A future end date with the display switched on makes the screen refuse any other answer
        // number. The binding request is never sent, and the dialog's OK leaves for the display
        // screen and closes this one.
        account.showPhoneEnd = "2099-01-01";
        account.showPhoneOpen = true;
        SetAnswerNumberActivity screen = start(SetAnswerNumberActivity.class);
        settle(1000);
        submit(screen, "13900001111", "secret1");
        assertEquals("请关闭来电显示功能，否则不能修改其他接听号码 !", dialogText());
        assertFalse(requested("BandPhone"));
        clickDialog(R.id.btn_ok);
        assertEquals(ShowNumActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void storedBindingOffersRestoreAndNumbersJoinTheList() throws Exception {
        ServerState.Account account = signIn(PHONE, "secret1");
        // A binding already on the server is shown at once, with the input area hidden and cancel
        // offered. The test therefore has to restore before it can type a number.
        account.answerNumber = "13900002222";
        new ConfigDao(app).setConfig("numList", "13800001111");
        SetAnswerNumberActivity screen = start(SetAnswerNumberActivity.class);
        settle(1000);
        assertEquals("13900002222", text(screen, R.id.tv_answer_num));
        assertEquals(View.GONE, screen.findViewById(R.id.ly_inputarea).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_cancel).getVisibility());

        click(screen, R.id.bt_cancel);
        settle(1000);
        // a number that is part of a stored one is still a new entry
        submit(screen, "800001111", "secret1");
        assertEquals("800001111", account.answerNumber);
        // "800001111" has 9 digits, which meets the minimum that the "02012345" case shows for a
        // number not starting with 1. numList keeps the earlier entry and appends the new one
        // after a semicolon.
        assertEquals("13800001111;800001111", new ConfigDao(app).getConfig("numList"));
    }
}
