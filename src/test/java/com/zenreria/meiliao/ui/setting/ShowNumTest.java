/*
 * Tests the caller display status screen: its rules list, the switch on the state image, the
 * redirect when another answer number is bound, and the auto-renew box. The rules come from
 * server.state.reminds and are also kept through LocalDataStore, which open() shows when the
 * session is refused. Each test signs in first and edits the account record to set the state the
 * screen should show.
 */
package com.zenreria.meiliao.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenreria.meiliao.AppTestCase;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.net.background.LocalDataStore;
import com.zenreria.meiliao.stub.ServerState;
import com.zenreria.meiliao.ui.MainActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ShowNumTest extends AppTestCase {
    private ServerState.Account account;

    @Before
    public void newProcess() throws Exception {
        account = signIn("13800138001", "secret1");
    }

    private ShowNumActivity open() throws Exception {
        ShowNumActivity screen = start(ShowNumActivity.class);
        settle(1000);
        return screen;
    }

    private String rules(ShowNumActivity screen) {
        ViewGroup rules = screen.findViewById(R.id.ll_rules);
        StringBuilder sb = new StringBuilder();
        // Each child of ll_rules is one TextView rule, and every text is followed by '|', so two
        // rules give "a|b|".
        for (int i = 0; i < rules.getChildCount(); i++) {
            sb.append(((TextView) rules.getChildAt(i)).getText()).append('|');
        }
        return sb.toString();
    }

    @Test
    public void statusAndRulesFromMoreTab() throws Exception {
        server.state.reminds.put("1", List.of("开通后对方可看到您的号码", "每月5元"));
        MainActivity main = start(MainActivity.class);
        click(main, R.id.btn_main_setting);
        click(main, R.id.ll_setting_caller_id);
        ShowNumActivity screen = start(ShowNumActivity.class, nextActivity());
        settle(1000);
        assertEquals("什么是去电显号", ((TextView) screen.findViewById(R.id.text_tv_1)).getText().toString());
        assertEquals("立即开通", ((TextView) screen.findViewById(R.id.btn_show_call_submit)).getText().toString());
        assertEquals("开通后对方可看到您的号码|每月5元|", rules(screen));
        // The local copy joins the same two rules with "#chat360".
        assertEquals("开通后对方可看到您的号码#chat360每月5元", LocalDataStore.readData(app, "shownum_rules_tips_text.chat"));

        // the server refuses the session: the stored rules are still shown
        account.skey = "another";
        assertEquals("开通后对方可看到您的号码|每月5元|", rules(open()));
    }

    @Test
    public void switchDisplayOnAndOff() throws Exception {
        account.showPhoneEnd = "2099-01-01";
        ShowNumActivity screen = open();
        assertEquals("2099-01-01", ((TextView) screen.findViewById(R.id.txt_show_etime)).getText().toString());

        // The state image acts as the switch: confirming turns the display on, and a second tap
        // asks the opposite question and turns it off again.
        click(screen, R.id.img_xianhao_state);
        assertEquals("确认开启去电显号?", dialogText());
        clickDialog(R.id.btn_ok);
        settle(1000);
        assertTrue(account.showPhoneOpen);
        assertEquals("设置成功", toastText());

        click(screen, R.id.img_xianhao_state);
        assertEquals("确认关闭去电显号?", dialogText());
        clickDialog(R.id.btn_ok);
        settle(1000);
        assertFalse(account.showPhoneOpen);
    }

    @Test
    public void answerNumberSetLeadsToItsScreen() throws Exception {
        account.showPhoneEnd = "2099-01-01";
        account.answerNumber = "13900001111";
        ShowNumActivity screen = open();
        click(screen, R.id.img_xianhao_state);
        clickDialog(R.id.btn_ok);
        settle(1000);
        // With another answer number bound, the switch-on is refused. The dialog's OK then leads
        // to the answer-number screen and closes this one.
        assertEquals("您设置了其他接听号码，开启来电显示前请先恢复为注册号码。", dialogText());
        assertFalse(account.showPhoneOpen);
        clickDialog(R.id.btn_ok);
        assertEquals(SetAnswerNumberActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void autoRenewOnAndRestoredOnCancelOrRefusal() throws Exception {
        account.showPhoneEnd = "2099-01-01";
        account.showPhoneOpen = true;
        ShowNumActivity screen = open();
        CheckBox auto = screen.findViewById(R.id.cb_auto);
        // The box starts unchecked even though the display is on, since auto-renew is a separate
        // flag on the account.
        assertFalse(auto.isChecked());

        click(screen, R.id.cb_auto);
        clickDialog(R.id.btn_ok);
        settle(1000);
        assertTrue(account.showPhoneAuto);
        assertTrue(account.showPhoneOpen);
        assertEquals("您已经激活了自动续费！", toastText());
        assertTrue(auto.isChecked());

        click(screen, R.id.cb_auto);
        // btn_close cancels the change, and after the main looper idles for 300 ms the box is
        // still checked, so a cancelled dialog leaves it as it was.
        clickDialog(R.id.btn_close);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(auto.isChecked());

        // the display can no longer stay on: the request fails and the box goes back
        account.answerNumber = "13900001111";
        click(screen, R.id.cb_auto);
        clickDialog(R.id.btn_ok);
        settle(1000);
        // The extra 600 ms lets any posted reset of the box run before the box is read. The
        // refusal leaves showPhoneAuto set on the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(auto.isChecked());
        assertTrue(account.showPhoneAuto);
        assertEquals("您设置了其他接听号码，开启来电显示前请先恢复为注册号码。", toastText());
    }
}
