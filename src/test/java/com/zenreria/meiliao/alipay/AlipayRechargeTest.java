/*
 * Walks the Alipay recharge path against the test server and an installed payment app: entering a
 * shipping address, a signed order the user cancels, then a paid retry that credits the balance;
 * without the payment app no order is sent at all.
 */
package com.zenreria.meiliao.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.stub.PaymentApp;
import com.zenreria.meiliao.stub.ServerState;
import com.zenreria.meiliao.ui.prepaid.PrepaidZFBActivity;
import com.zenreria.meiliao.ui.prepaid.RechargeTestCase;
import com.zenreria.meiliao.ui.prepaid.ShippAddressActivity;

import org.junit.Test;

public class AlipayRechargeTest extends RechargeTestCase {

    /**
     * Picks the suite at this row, taps the Alipay entry and starts the screen from the intent the
     * app requested.
     */
    private PrepaidZFBActivity alipayScreen(int row) throws Exception {
        click(chooseSuite(row), R.id.rl_alipay);
        return start(PrepaidZFBActivity.class, nextActivity());
    }

    @Test
    public void addressThenSignedOrderLeftUnpaidThenPaid() throws Exception {
        PaymentApp payment = PaymentApp.install(app, server);
        ServerState.Account account = signIn("13900001111", "abc123");
        server.state.paySuites.get(1)[5] = "1";   // 50元, shipped
        PrepaidZFBActivity z = alipayScreen(1);
        // With no address yet the button asks for one; after the address is saved the same button
        // leads to payment.
        assertEquals("点击输入收货地址", text(z.getWindow().getDecorView(), R.id.btn_recharge));
        click(z, R.id.btn_recharge);
        Intent next = nextActivity();
        assertEquals(ShippAddressActivity.class.getName(), next.getComponent().getClassName());
        ShippAddressActivity address = start(ShippAddressActivity.class, next);
        ((EditText) address.findViewById(R.id.et_address_name)).setText("李四");
        ((EditText) address.findViewById(R.id.et_address_phone)).setText("13900002222");
        ((EditText) address.findViewById(R.id.et_address_detailadress)).setText("上海市浦东新区世纪大道2号");
        ((EditText) address.findViewById(R.id.et_address_postcode)).setText("200120");
        click(address, R.id.btn_top_right);
        assertEquals("点击进入支付宝", text(z.getWindow().getDecorView(), R.id.btn_recharge));

        // the payment app checks the order's signature; the user leaves without paying
        click(z, R.id.btn_recharge);
        await(() -> dialogWith(R.id.btn_close) != null);
        assertEquals("用户中途取消", dialogText());
        ServerState.Order order = server.state.orders.values().iterator().next();
        assertTrue(order.info.contains("\"name\":\"李四\""));
        // The order handed to the payment app carries the server's order id and the suite's
        // subject, and the saved address is in the order info.
        assertTrue(payment.orders.get(0).contains("out_trade_no=\"" + order.id + "\"&subject=\"50元话费\""));
        assertEquals(3, order.state);

        // Dismisses the cancel dialog and makes the payment app succeed on its next order before
        // tapping again.
        clickDialog(R.id.btn_ok);
        payment.payNext();
        click(z, R.id.btn_recharge);
        await(() -> dialogWith(R.id.btn_close) != null);
        Dialog done = dialogWith(R.id.btn_call);
        assertTrue(done != null);
        // The paid 50-yuan suite credits exactly 50 to the basic balance, and closing the success
        // dialog finishes the screen.
        assertEquals(50.0, account.basicBalance, 0.001);
        done.findViewById(R.id.btn_close).performClick();
        assertTrue(z.isFinishing());
    }

    @Test
    public void withoutThePaymentAppNothingIsOrdered() throws Exception {
        signIn("13900001111", "abc123");
        PrepaidZFBActivity z = alipayScreen(0);
        // Counts requests before the tap so any request at all, even one that fails, would show
        // up.
        int before = server.state.requests.size();
        click(z, R.id.btn_recharge);
        settle(500);
        assertEquals(before, server.state.requests.size());
        assertNull(dialogText());
    }
}
