/*
 * moreTab signs in, opens MainActivity on page 3 and empties the queue of started activities
 * before any test acts. Each row click is checked by the intent it starts. The logout dialog is
 * checked by what it leaves in the database, the config, UserSession and MoneyPromptActivity. The
 * About screen is checked through two version checks against the server, with the server's version
 * fields changed between them. until polls for the dialogs that those checks show later.
 */
package com.zenreria.meiliao.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.zenreria.meiliao.AppTestCase;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.config.UserSession;
import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.database.InviteUserDao;
import com.zenreria.meiliao.database.MemberDao;
import com.zenreria.meiliao.database.UserDao;
import com.zenreria.meiliao.ui.GuideActivity;
import com.zenreria.meiliao.ui.LoginActivity;
import com.zenreria.meiliao.ui.MainActivity;
import com.zenreria.meiliao.ui.MoneyPromptActivity;
import com.zenreria.meiliao.ui.call.CallWaitingActivity;
import com.zenreria.meiliao.ui.contact.InviteNewActivity;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The "More" tab of the main screen: its rows, logout and the version check of About. */
public class SettingTabTest extends AppTestCase {

    private MainActivity moreTab() throws Exception {
        signIn("13900001111", "abc123");
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("page", 3));
        settle(300);
        // getNextStartedActivity hands out and removes the next started intent. The empty loop
        // therefore drains whatever opening the main screen started, so the intents read later
        // come from the tests' own clicks.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        return main;
    }

    /** Settles until the condition holds (up to 5 s). */
    private void until(BooleanSupplier done) throws Exception {
        // Fifty rounds of settle(100) make the 5 s. When the condition never holds, the loop
        // simply ends and the assertion after it fails.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            settle(100);
        }
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        MainActivity main = moreTab();
        // rows and screens are parallel arrays: the row at index i must open the screen at index
        // i. A row added to one array needs its screen at the same place in the other.
        int[] rows = {R.id.ll_setting_zhset, R.id.ll_setting_wdzh, R.id.ll_setting_caller_id, R.id.ll_setting_yhhd,
                R.id.ll_setting_tjhy, R.id.ll_setting_help, R.id.ll_setting_yjfk, R.id.ll_setting_about};
        Class<?>[] screens = {AccountSetActivity.class, StatisticsActivity.class, ShowNumActivity.class,
                ActiveActivity.class, InviteNewActivity.class, HelpActivity.class, SuggestionActivity.class,
                AboutUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(screens[i].getName(), nextActivity().getComponent().getClassName());
        }
        // The customer-service row opens a call dialog instead of a screen. Its call button starts
        // CallWaitingActivity with the service number under "key".
        click(main, R.id.ll_setting_kefu);
        TextView callee = ShadowDialog.getLatestDialog().findViewById(R.id.tv_call_phone_num);
        assertEquals("呼叫: 美聊客服", callee.getText().toString());
        clickDialog(R.id.btn_call_on);
        Intent call = nextActivity();
        assertEquals(CallWaitingActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("075500000000", call.getStringExtra("key"));
    }

    @Test
    public void logoutClearsTheAccountAndShowsLogin() throws Exception {
        MainActivity main = moreTab();
        ConfigDao config = new ConfigDao(app);
        // These values are seeded before logout so the test can see that logout removes each kind
        // of local data: config keys, a member, an invited number, a call-log row and the static
        // balance message.
        config.setConfig("addrbookinitstate", "2");
        config.setConfig("showtime", "13/05/20");
        new MemberDao(app).insertMember("9", "13900000009", 1);
        new InviteUserDao(app).execute("INSERT INTO t_inviteuser(phonenumber) VALUES(?)", new Object[] {"13900000008"});
        new InviteUserDao(app).execute("INSERT INTO t_calllog(name, number) VALUES(?, ?)", new Object[] {"a", "13900000007"});
        MoneyPromptActivity.message = "账户余额: 5.00 元";

        click(main, R.id.btn_logout);
        assertEquals("确定注销登录？", dialogText());
        clickDialog(R.id.btn_close);
        assertNull(dialogText());
        assertEquals("13900001111", new UserDao(app).getUser().getPhoneNumber());

        click(main, R.id.btn_logout);
        clickDialog(R.id.btn_ok);
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(new UserDao(app).getUser().getPhoneNumber() == null
                || new UserDao(app).getUser().getPhoneNumber().isEmpty());
        assertNull(config.getConfig("addrbookinitstate"));
        assertNull(config.getConfig("showtime"));
        assertEquals(0, new MemberDao(app).getCount());
        assertTrue(new InviteUserDao(app).getInvitedPhoneNumbers().isEmpty());
        Cursor calls = new InviteUserDao(app).query("SELECT * FROM t_calllog", null);
        assertEquals(0, calls.getCount());
        calls.close();
        assertEquals("", UserSession.phoneNumber);
        assertEquals("", UserSession.skey);
        assertNull(MoneyPromptActivity.message);
    }

    @Test
    public void aboutChecksTheVersionAndShowsNewFunctions() throws Exception {
        MainActivity main = moreTab();
        // The badge sits on the settings screen reached through SettingActivity.getInstance, and
        // it stays hidden until a newer version is found.
        View badge = SettingActivity.getInstance().findViewById(R.id.iv_newversion);
        assertEquals(View.GONE, badge.getVisibility());
        click(main, R.id.ll_setting_about);
        AboutUsActivity about = start(AboutUsActivity.class, nextActivity());
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        click(about, R.id.btn_checkversion);
        // The toast comes straight from the click, while the result dialog only comes later, hence
        // the poll.
        assertEquals("系统已启动版本检查，发现新版本时将提醒您更新！", toastText());
        until(() -> dialogText() != null);
        assertEquals("您使用的已经是最新版本！", dialogText());
        assertEquals("Android/SoftVersion", server.state.requests.get(server.state.requests.size() - 1).get("r"));

        // With the server at 1.1, AccountActions.compare("1.0", "1.1") meets 0 against 1 in the
        // second part and returns -1. SoftVersion then reports an update, 1 or 2 depending on
        // versionForced, and the screen answers with an AlertDialog and turns the badge on.
        server.state.versionName = "1.1";
        server.state.versionCode = 2;
        click(about, R.id.btn_checkversion);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        assertEquals("检测到新版本，请问是否更新？继续使用老版本可能会给您造成不便。",
                shadowOf(update).getMessage().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        click(about, R.id.btn_newfun);
        Intent guide = nextActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("isShowNo", guide.getStringExtra("ishowguidebtn"));
        assertTrue(!about.isFinishing());
    }
}
