/*
 * Walks the purchase of the caller display package. The route goes from the dial pad or the
 * settings tab to the status screen and then to the package list. Tapping a row asks for
 * confirmation, and the server charges the confirmed purchase. The signed-in account is kept in a
 * field so tests can set balances and read the end date a purchase writes.
 */
package com.zenreria.meiliao.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenreria.meiliao.AppTestCase;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.stub.ServerState;
import com.zenreria.meiliao.ui.FrameManager;
import com.zenreria.meiliao.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;

public class BuyShowNumTest extends AppTestCase {
    private ServerState.Account account;

    @Before
    public void newProcess() throws Exception {
        account = signIn("13800138001", "secret1");
    }

    /**
     * Each child of ll_meal_list is one package row, in the order the screen lays them out.
     */
    private ViewGroup packages(BuyShowNumActivity screen) {
        return screen.findViewById(R.id.ll_meal_list);
    }

    private String title(BuyShowNumActivity screen, int row) {
        return ((TextView) packages(screen).getChildAt(row).findViewById(R.id.spin_txt_title)).getText().toString();
    }

    @Test
    public void buyFromTheDialPad() throws Exception {
        account.basicBalance = 20;
        MainActivity main = start(MainActivity.class);
        click(main, R.id.btn_keyboard_setonly);
        ShowNumActivity status = start(ShowNumActivity.class, nextActivity());
        settle(1000);
        click(status, R.id.btn_show_call_submit);
        BuyShowNumActivity screen = start(BuyShowNumActivity.class, nextActivity());
        settle(1000);
        // With both server packages listed, row 0 is the quarterly one and row 1 the monthly one,
        // which the confirmation prices at 5.
        assertEquals(2, packages(screen).getChildCount());
        assertEquals("来电显示包月", title(screen, 1));

        packages(screen).getChildAt(1).performClick();
        assertEquals("您选择开通1个月去电显号，将从您的账户余额中扣除5元，请确认是否开通？", dialogText());
        clickDialog(R.id.btn_ok);
        settle(1000);
        // The check is on the sum of both balances, so it does not depend on which of the two the
        // price is taken from.
        assertEquals(20.0, account.basicBalance + account.bonusBalance, 0.001);
        assertTrue(!account.showPhoneEnd.isEmpty());
        // A successful purchase closes both screens and reopens the status screen with 1 under
        // "c". Starting that intent shows the success toast and the new end date.
        Intent next = nextActivity();
        assertEquals(1, next.getIntExtra("c", 0));
        assertTrue(status.isFinishing());
        assertTrue(screen.isFinishing());

        ShowNumActivity bought = start(ShowNumActivity.class, next);
        settle(1000);
        assertEquals("恭喜您获得去电显号服务，您可以自由开关此服务或查询到期时间。", toastText());
        assertEquals(account.showPhoneEnd, ((TextView) bought.findViewById(R.id.txt_show_etime)).getText().toString());
    }

    @Test
    public void tooLittleBalanceLeadsToRecharge() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.btn_main_setting);
        click(main, R.id.ll_setting_caller_id);
        ShowNumActivity status = start(ShowNumActivity.class, nextActivity());
        settle(1000);
        click(status, R.id.btn_show_call_submit);
        BuyShowNumActivity screen = start(BuyShowNumActivity.class, nextActivity());
        settle(1000);
        assertEquals("来电显示包季", title(screen, 0));
        packages(screen).getChildAt(0).performClick();
        // The quarterly package costs more than the account's total of 5, so the server refuses,
        // and nothing is charged or dated.
        clickDialog(R.id.btn_ok);
        settle(1000);
        assertEquals("您的账户余额不足，请先充值", dialogText());
        assertEquals(5.0, account.basicBalance + account.bonusBalance, 0.001);
        assertTrue(account.showPhoneEnd.isEmpty());

        // Confirming the refusal switches the main screen to frame 2 and closes both setting
        // screens.
        clickDialog(R.id.btn_ok);
        assertEquals(2, FrameManager.instance.getCurrentFrame());
        assertTrue(status.isFinishing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSinglePackageIsListedAndKept() throws Exception {
        server.state.showSuites.remove(1);
        BuyShowNumActivity screen = start(BuyShowNumActivity.class);
        settle(1000);
        assertEquals(1, packages(screen).getChildCount());

        // the server has none for now: the list kept from the last time stays
        server.state.showSuites.clear();
        screen = start(BuyShowNumActivity.class);
        settle(1000);
        assertEquals(1, packages(screen).getChildCount());
        assertEquals("来电显示包月", title(screen, 0));
    }
}
