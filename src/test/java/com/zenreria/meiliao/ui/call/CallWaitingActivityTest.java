/*
 * Dials CALLEE through the call-back server. Each test signs in, opens MainActivity, types the
 * number on the dial pad, confirms the call dialog and starts CallWaitingActivity from the intent
 * that follows. It then waits until the server stub has logged one more Android/UserCall request.
 * Tests change the server's account record before calling so that the server refuses or fails. The
 * shadow TelephonyManager's call state and the main looper's clock then drive the waiting screen's
 * countdown and its end.
 */
package com.zenreria.meiliao.ui.call;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenreria.meiliao.AppTestCase;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.stub.ServerState;
import com.zenreria.meiliao.ui.MainActivity;
import com.zenreria.meiliao.ui.prepaid.PrepaidNavigationActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A call through the call-back server, from the dial pad to the end of the waiting screen. */
public class CallWaitingActivityTest extends AppTestCase {
    private static final String PHONE = "13800138001";
    private static final String CALLEE = "13912345678";
    /**
     * The server-side record of the signed-in user; its balance, disabled flag and skey are
     * changed to choose the server's reply.
     */
    private ServerState.Account account;
    private MainActivity main;

    @Before
    public void mainScreen() throws Exception {
        account = signIn(PHONE, "abc123");
        main = start(MainActivity.class);
        settle(300);
    }

    /** Types the callee on the dial pad, calls, confirms and lets the waiting screen send its request. */
    private CallWaitingActivity call() throws Exception {
        // Counting first lets replied wait for exactly one new request, even when earlier calls in
        // the same test were already logged.
        int before = userCalls();
        for (char c : CALLEE.toCharArray()) {
            click(main, main.getResources().getIdentifier("btn_keyboard_" + c, "id", main.getPackageName()));
        }
        click(main, R.id.btn_calllogs_call);
        TextView who = ShadowDialog.getLatestDialog().findViewById(R.id.tv_call_phone_num);
        assertEquals("呼叫: " + CALLEE, who.getText().toString());
        clickDialog(R.id.btn_call_on);
        Intent next = nextActivity();
        assertEquals(CallWaitingActivity.class.getName(), next.getComponent().getClassName());
        // The two-argument start takes the intent the dial pad sent, so the screen gets the extras
        // the app built.
        CallWaitingActivity waiting = start(CallWaitingActivity.class, next);
        // Robolectric leaves windows GONE, which keeps the countdown's Chronometer from ticking
        waiting.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        replied(before + 1);
        return waiting;
    }

    /** Settles until the server has had this many call requests, then lets the app handle the reply. */
    private void replied(int requests) throws Exception {
        // Polls at most 100 times 100 ms, about 10 s, then settles 300 ms more so the reply is
        // handled on the main thread.
        for (int i = 0; i < 100 && userCalls() < requests; i++) {
            settle(100);
        }
        settle(300);
    }

    private int userCalls() {
        // Locks server.state while counting because the same request list is read here and filled
        // by the server stub.
        synchronized (server.state) {
            return (int) server.state.requests.stream().filter(r -> "Android/UserCall".equals(r.get("r"))).count();
        }
    }

    private static String waitText(CallWaitingActivity waiting) {
        return ((TextView) waiting.findViewById(R.id.tv_call_wait_msg)).getText().toString();
    }

    private void callState(int state) throws Exception {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Only RINGING carries an incoming number; the other states pass none.
        shadowOf(tm).setCallState(state, state == TelephonyManager.CALL_STATE_RINGING ? "075500000000" : null);
        settle(50);
    }

    private static void seconds(int n) {
        // Moves the main looper's clock ahead by n seconds, running what falls due, which is what
        // advances the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    @Test
    public void acceptedCallWaitsForTheCallBackAndEndsAfterIt() throws Exception {
        CallWaitingActivity waiting = call();
        android.widget.Chronometer cm = waiting.findViewById(R.id.cm_call_countdown);
        assertEquals(1, server.state.calls.size());
        // Only the first two fields of the recorded call are compared: the caller, then the
        // callee.
        assertArrayEquals(new String[] {PHONE, CALLEE}, java.util.Arrays.copyOf(server.state.calls.get(0), 2));
        seconds(1);
        // The countdown may already have ticked once, so either 60 or 59 is accepted.
        assertTrue(waitText(waiting), waitText(waiting).matches("美聊正在回拨，请注意接听\\((60|59)\\)"));

        // no call-back within the minute: offered to call again
        seconds(61);
        assertEquals("没有接到美聊的回拨电话？", dialogText());
        clickDialog(R.id.btn_ok);
        // Confirming sends a second request, which the server records as a second call.
        replied(2);
        assertEquals(2, server.state.calls.size());

        // A ringing call is taken as the call-back: the text changes and the screen stays open
        // until the phone goes IDLE.
        callState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals("美聊回拨来电，请接听", waitText(waiting));
        assertFalse(waiting.isFinishing());
        callState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void refusedCallsSayWhyAndOfferAWayOn() throws Exception {
        // A zero bonus balance makes the server refuse with the balance message. Pressing OK
        // finishes the waiting screen and puts the prepaid page into main's container.
        account.bonusBalance = 0;
        CallWaitingActivity waiting = call();
        assertEquals("抱歉，您的账户余额为0.0元，请充值后使用！如有问题，请致电美聊客服咨询。", dialogText());
        clickDialog(R.id.btn_ok);
        assertTrue(waiting.isFinishing());
        assertTrue(((ViewGroup) main.findViewById(R.id.ll_container)).getChildAt(0) instanceof PrepaidNavigationActivity);
        // Switching back to the call-log tab brings the dial pad back for the next call.
        click(main, R.id.btn_main_calllog);

        // A disabled account is refused with a different message, and OK offers a direct
        // ACTION_CALL to tel: plus the callee.
        account.disabled = true;
        waiting = call();
        assertEquals("您的账户已停止使用，请重新激活后使用！如有问题，请致电美聊客服咨询。", dialogText());
        clickDialog(R.id.btn_ok);
        Intent direct = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, direct.getAction());
        assertEquals("tel:" + CALLEE, direct.getDataString());
        assertTrue(waiting.isFinishing());

        // Without an account the user counts as unregistered. Across all three refusals the server
        // places no call.
        server.state.accounts.remove(PHONE);
        waiting = call();
        assertEquals("您是未注册的用户，请注册后再使用！如有问题，请致电美聊客服咨询。", dialogText());
        clickDialog(R.id.btn_close);
        assertTrue(waiting.isFinishing());
        assertTrue(server.state.calls.isEmpty());
    }

    @Test
    public void failedRequestIsToldAndTheCallCanBeCancelled() throws Exception {
        // A different skey makes the request fail, which shows a toast and places no call.
        account.skey = "signed-in-elsewhere";
        CallWaitingActivity waiting = call();
        assertEquals("网络无响应，请求失败，请稍候重试", toastText());
        assertTrue(server.state.calls.isEmpty());

        // Back asks to confirm the cancel. btn_close dismisses the question and keeps the screen,
        // while the cancel button finishes it.
        waiting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("确定要取消本次呼叫吗？", dialogText());
        clickDialog(R.id.btn_close);
        assertFalse(waiting.isFinishing());
        click(waiting, R.id.btn_call_cancel);
        assertTrue(waiting.isFinishing());
    }
}
