/*
 * Drives the prepaid-card recharge flow from a package row to the server's order, using
 * RechargeTestCase's tab and package helpers. The recharge screen starts a card-entry screen for
 * each card, and this class plays both sides. entryScreen takes the started request, and fill
 * types into the entry screen. Only when the entry screen closes does fill pass its result back to
 * the recharge screen, under the same request intent held in the entry field. The first test
 * builds the full price from several cards, deleting and editing one along the way, then sees the
 * paid order. The second pays with one card plus a shipping address and never marks the order
 * paid.
 */
package com.zenreria.meiliao.ui.prepaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.stub.ServerState;

import java.util.Map;

import org.junit.Test;

public class CardRechargeTest extends RechargeTestCase {

    /**
     * Taps the cmcc row on the package's payment-type screen and starts the recharge screen from
     * the intent that tap launched; in RechargeCentreTest that row sends card type "SZX".
     */
    private PrepaidActivity cardScreen(int row) throws Exception {
        click(chooseSuite(row), R.id.rl_cmcc);
        return start(PrepaidActivity.class, nextActivity());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Intent of the card-entry screen that entryScreen took last. fill must pass this same intent
     * to receiveResult so the recharge screen matches the result to its own request, so
     * entryScreen has to run before fill.
     */
    private Intent entry;

    /** The card-entry screen the recharge screen opened last. */
    private PrepaidCardActivity entryScreen(PrepaidActivity p) {
        // Takes the request off the queue, so each card-entry screen is consumed once and a later
        // call sees the next one.
        entry = shadowOf(p).getNextStartedActivityForResult().intent;
        return start(PrepaidCardActivity.class, entry);
    }

    /** Fills the card-entry screen and, once it closes, hands its result back. */
    private void fill(PrepaidActivity p, PrepaidCardActivity e, String number, String password) throws Exception {
        type(e, R.id.et_cardid, number);
        type(e, R.id.et_password, password);
        click(e, R.id.btn_recharge);
        // A failed check keeps the entry screen open; then no result is delivered, and the same
        // screen can be filled again.
        if (e.isFinishing()) {
            shadowOf(p).receiveResult(entry, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
            // Lets the recharge screen add or update the card row from the result before the
            // caller asserts on it.
            settle(50);
        }
    }

    /** The card row at this index: its number, password and denomination views. */
    private static View cardView(PrepaidActivity p, int row, int child) {
        ViewGroup rows = p.findViewById(R.id.ll_card_container);
        // Each row holds one group whose children are the card's views by index: 0 is the number,
        // and 2 is the view long-pressed to delete.
        return ((ViewGroup) ((ViewGroup) rows.getChildAt(row)).getChildAt(0)).getChildAt(child);
    }

    /**
     * This label tracks progress: it asks for another card while money is still missing and turns
     * to confirm once the cards cover the price.
     */
    private String submitText(PrepaidActivity p) {
        return text(p.getWindow().getDecorView(), R.id.btn_recharge);
    }

    @Test
    public void cardsAddedEditedAndDeletedThenThePaidOrderIsShown() throws Exception {
        ServerState.Account account = signIn("13900001111", "abc123");
        PrepaidActivity p = cardScreen(2);   // 100元
        // With no cards yet, the first tap asks for a denomination covering the whole 100 still
        // needed.
        click(p, R.id.rl_cmcc);
        assertEquals("还需100元，请选择充值卡金额", dialogText());
        clickDialog(R.id.btn_50);
        // the entry screen wants at least 8 characters each
        PrepaidCardActivity e = entryScreen(p);
        // A 7-character number fails the length check, so the entry screen stays open and shows a
        // toast.
        fill(p, e, "1234567", "87654321");
        assertFalse(e.isFinishing());
        assertEquals("请输入正确的充值卡号（至少8位）", toastText());
        // The number now passes, but the 7-character password fails.
        fill(p, e, "11112222", "1234567");
        assertEquals("请输入正确的充值卡密码（至少8位）", toastText());
        // Both fields have 8 characters, so the screen closes and the recharge screen adds a 50
        // card, leaving 50 missing.
        fill(p, e, "11112222", "87654321");
        assertEquals("50元", text(p.getWindow().getDecorView(), R.id.tv_amount_total));
        assertEquals("继续添加充值卡", submitText(p));

        click(p, R.id.btn_recharge);
        assertEquals("还需50元，请选择充值卡金额", dialogText());
        clickDialog(R.id.btn_30);
        fill(p, entryScreen(p), "33334444", "76543210");
        // 50 + 30 = 80, still 20 short of the price.
        assertEquals("80元", text(p.getWindow().getDecorView(), R.id.tv_amount_total));
        // a long press deletes a card
        cardView(p, 1, 2).performLongClick();
        assertEquals("请选择是否要删除此充值卡", dialogText());
        clickDialog(R.id.btn_ok);
        // Deleting row 1, the 30 card, leaves one row and brings the total back to 50.
        assertEquals(1, ((ViewGroup) p.findViewById(R.id.ll_card_container)).getChildCount());
        assertEquals("50元", text(p.getWindow().getDecorView(), R.id.tv_amount_total));
        // a tap edits one
        cardView(p, 0, 0).performClick();
        // peek leaves the request queued, so the entryScreen call below still takes this edit
        // request.
        Intent edit = shadowOf(p).peekNextStartedActivityForResult().intent;
        assertEquals("11112222", edit.getStringExtra("tmpet1"));
        // closed without a result (RESULT_CANCELED, no data), the entry screen changes nothing
        shadowOf(p).receiveResult(edit, Activity.RESULT_CANCELED, null);
        assertEquals("11112222", ((EditText) cardView(p, 0, 0)).getText().toString());
        // Filling the entry screen opened for the edit replaces row 0's number instead of adding a
        // row.
        fill(p, entryScreen(p), "11113333", "87654321");
        assertEquals("11113333", ((EditText) cardView(p, 0, 0)).getText().toString());

        click(p, R.id.btn_recharge);
        clickDialog(R.id.btn_50);
        fill(p, entryScreen(p), "55556666", "65432109");
        // Two 50 cards make exactly 100, so the button turns to confirm.
        assertEquals("100元", text(p.getWindow().getDecorView(), R.id.tv_amount_total));
        assertEquals("确认", submitText(p));
        click(p, R.id.btn_recharge);
        assertEquals("您选择的套餐将在购买成功之后马上生效，请确认您的充值卡面额与充值金额相等。", dialogText());
        clickDialog(R.id.btn_ok);
        await(() -> !server.state.orders.isEmpty());
        ServerState.Order order = server.state.orders.values().iterator().next();
        // The card payment is the last recorded request; cards appear comma-separated in row
        // order, the edited number first, with their amounts in the same order.
        Map<String, String> cardPay = server.state.requests.get(server.state.requests.size() - 1);
        assertEquals("11113333,55556666", cardPay.get("CardNo"));
        assertEquals("50,50", cardPay.get("CardAmt"));
        assertEquals("SZX", cardPay.get("Type"));
        assertEquals("3", order.suite);
        // Marks the order paid on the server side; the screen only learns of it by polling, hence
        // the 15 s wait for the dialog with the call button.
        server.state.markPaid(order.id);
        await(() -> dialogWith(R.id.btn_call) != null, 15);
        // The paid 100 lands in the basic balance.
        assertEquals(100.0, account.basicBalance, 0.001);
        dialogWith(R.id.btn_call).findViewById(R.id.btn_call).performClick();
        assertTrue(p.isFinishing());
    }

    @Test
    public void oneCardWithAShippingAddressLeftUnpaidEndsInTheTimeoutText() throws Exception {
        signIn("13900001111", "abc123");
        server.state.paySuites.get(1)[5] = "1";   // 50元, shipped
        PrepaidActivity p = cardScreen(1);
        click(p, R.id.rl_cmcc);
        clickDialog(R.id.btn_50);
        // The label asks for an address because the package is flagged for shipping.
        assertEquals("确认充值并填写收货地址", submitText(p));
        // One 50 card covers the 50 package, so the card goes straight into the recharge screen's
        // own fields, with no separate entry screen.
        type(p, R.id.et_cardid, "12345678");
        type(p, R.id.et_password, "1234567");
        click(p, R.id.btn_recharge);
        assertEquals("请输入正确的充值卡密码（至少8位）", toastText());
        type(p, R.id.et_password, "87654321");
        click(p, R.id.btn_recharge);

        // A valid card opens the address screen with a plain start, not for a result.
        Intent next = nextActivity();
        assertEquals(ShippAddressActivity.class.getName(), next.getComponent().getClassName());
        ShippAddressActivity address = start(ShippAddressActivity.class, next);
        // An empty form fails on the name first.
        click(address, R.id.btn_recharge);
        assertEquals("请输入收货人姓名", toastText());
        type(address, R.id.et_address_name, "张三");
        type(address, R.id.et_address_phone, "13900002222");
        type(address, R.id.et_address_detailadress, "北京市朝阳区建国路1号");
        // Name, phone and street pass, but the postcode is still missing.
        click(address, R.id.btn_recharge);
        assertEquals("请输入邮编", toastText());
        type(address, R.id.et_address_postcode, "100022");
        click(address, R.id.btn_recharge);
        assertTrue(address.isFinishing());
        // Once the address screen closes, the recharge screen's button moves on to submitting the
        // order.
        assertEquals("点击提交订单", submitText(p));

        click(p, R.id.btn_recharge);
        clickDialog(R.id.btn_ok);
        String timeout = "很抱歉，服务器连接超时，请返回您的账户确认是否充值成功，若充值失败可重新充值。";
        // The order is never marked paid, so the screen keeps polling until it gives up with the
        // timeout text; the wait allows up to 65 s.
        await(() -> timeout.equals(dialogText()), 65);
        assertEquals(timeout, dialogText());
        ServerState.Order order = server.state.orders.values().iterator().next();
        assertEquals(3, order.state);
        // The order's info carries the address as JSON, here including the name typed above.
        assertTrue(order.info.contains("\"name\":\"张三\""));
        // Counts the polling requests the screen sent before it gave up.
        assertEquals(5, server.state.requests.stream().filter(r -> "Pay/Listener".equals(r.get("r"))).count());
    }
}
