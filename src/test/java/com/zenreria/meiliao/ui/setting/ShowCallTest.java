/*
 * Tests the switch for the outgoing number display on its own screen. The single button's label
 * and confirmation text depend on whether the signed-in account has an end date. Confirming sends
 * the switch to the server, which either accepts or refuses it.
 */
package com.zenreria.meiliao.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.zenreria.meiliao.AppTestCase;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.stub.ServerState;

import org.junit.Before;
import org.junit.Test;

public class ShowCallTest extends AppTestCase {
    private ServerState.Account account;

    @Before
    public void newProcess() throws Exception {
        account = signIn("13800138001", "secret1");
    }

    @Test
    public void switchesTheDisplayOn() throws Exception {
        account.showPhoneEnd = "2099-01-01";
        ShowCallActivity screen = start(ShowCallActivity.class);
        settle(1000);
        Button button = screen.findViewById(R.id.btn_show_call_submit);
        assertEquals("开启去电显号", button.getText().toString());

        click(screen, R.id.btn_show_call_submit);
        assertEquals("确认开启去电显号?", dialogText());
        clickDialog(R.id.btn_ok);
        settle(1000);
        assertTrue(account.showPhoneOpen);
        assertEquals("设置成功", toastText());
        // The same Button object read before the click now shows the turn-off label.
        assertEquals("关闭去电显号", button.getText().toString());
    }

    @Test
    public void withoutAPackageTheServerRefuses() throws Exception {
        ShowCallActivity screen = start(ShowCallActivity.class);
        settle(1000);
        assertEquals("马上购买", ((Button) screen.findViewById(R.id.btn_show_call_submit)).getText().toString());

        click(screen, R.id.btn_show_call_submit);
        assertEquals("是否购买去电显号功能?", dialogText());
        clickDialog(R.id.btn_ok);
        settle(1000);
        // Without an end date, confirming still reaches the server, and its refusal leaves the
        // display off.
        assertFalse(account.showPhoneOpen);
        assertEquals("您还未购买来电显示套餐", toastText());
    }
}
