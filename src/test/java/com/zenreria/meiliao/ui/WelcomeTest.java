/*
 * Checks what WelcomeActivity does with an account already stored locally. With the same SIM, it
 * opens main and queues services keyed 107, 109 and 102, in that order. storeWithOtherSim rewrites
 * the stored user with a different IMSI, so the welcome screen shows its changed-SIM dialog. Its
 * buttons either keep the account, go to login and set is_update_listen, or clear the stored user
 * and its skey. Cancelling the dialog acts like keeping the account.
 */
package com.zenreria.meiliao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.database.UserDao;
import com.zenreria.meiliao.stub.ServerState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the welcome screen's decision for a stored account. */
public class WelcomeTest extends StartTestCase {

    /** Stores the account as if it had logged in with another SIM. */
    private void storeWithOtherSim(String phone) throws Exception {
        // Signs in first so the server knows the account, then replaces the local row with the
        // same phone and hash but another IMSI.
        signIn(phone, "abc123");
        UserDao users = new UserDao(app);
        users.clearTable("t_user");
        users.saveUser(phone, "460009999999999", ServerState.md5("abc123"));
    }

    @Test
    public void sameSimGoesToMainStartingVersionCheckSyncAndInvites() throws Exception {
        signIn("13900000011", "abc123");
        Intent next = welcome();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        List<Integer> keys = new ArrayList<>();
        // Drains every started service, keeping each one's "key" extra in start order.
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
            keys.add(s.getIntExtra("key", 0));
        }
        assertEquals(Arrays.asList(107, 109, 102), keys);
        start(MainActivity.class, next);
        Intent after = shadowOf(app).getNextStartedActivity();
        // Starting the main screen must not send the user back to the guide.
        assertTrue(after == null || !after.getComponent().getClassName().equals(GuideActivity.class.getName()));
    }

    @Test
    public void otherSimLoginKeepsAccountAndLeavesAnswerNumberPrompt() throws Exception {
        storeWithOtherSim("13900000012");
        start(WelcomeActivity.class);
        assertTrue(awaitDialog().startsWith("您已换SIM卡"));
        clickDialog(R.id.btn_close); // 登录已有帐号
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals("1", new ConfigDao(app).getConfig("is_update_listen"));
        assertEquals("13900000012", new UserDao(app).getUser().getPhoneNumber());
        // back on the dialog does the same
        new ConfigDao(app).removeConfig("is_update_listen");
        start(WelcomeActivity.class);
        awaitDialog();
        // Cancelling the dialog takes the same path as the keep-account button.
        ShadowDialog.getLatestDialog().cancel();
        settle(50);
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals("1", new ConfigDao(app).getConfig("is_update_listen"));
        start(MainActivity.class);
        // After that path, the main screen prompts about the kept phone number.
        assertTrue(dialogText().startsWith("您已登录已有的13900000012账号"));
    }

    @Test
    public void otherSimReRegisterClearsPreviousUsersData() throws Exception {
        storeWithOtherSim("13900000013");
        start(WelcomeActivity.class);
        awaitDialog();
        clickDialog(R.id.btn_ok); // 重新注册
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        // Re-registering clears the stored phone and the skey config entry, while still opening
        // login.
        assertNull(new UserDao(app).getUser().getPhoneNumber());
        assertNull(new ConfigDao(app).getConfig("skey"));
    }
}
