/*
 * Tests the main screen's tab host. throughWelcome lets WelcomeActivity pick MainActivity for a
 * signed-in user and starts it. The first child of ll_container tells which tab page is embedded.
 * The tests cover tab switching, the keypad and call bar, the new-version badge backed by the
 * "version" config entry, the exit menu's confirm dialog, and the answer-number prompt driven by
 * is_update_listen. ConfigDao reads the stored config directly, and the version and remind texts
 * come from the test server's state.
 */
package com.zenreria.meiliao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenreria.meiliao.AppTestCase;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.ui.call.CallLogAndKeyboardActivity;
import com.zenreria.meiliao.ui.contact.ContactsActivity;
import com.zenreria.meiliao.ui.prepaid.PrepaidNavigationActivity;
import com.zenreria.meiliao.ui.setting.SetAnswerNumberActivity;
import com.zenreria.meiliao.ui.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestCase {
    private static final String PHONE = "13800138001";

    /** Waits on the welcome screen until it opens the next one, without starting its services yet. */
    private MainActivity throughWelcome() throws Exception {
        start(WelcomeActivity.class);
        Intent next = null;
        // Polls up to 500 times, idling only the main looper and sleeping 20 ms each time (about
        // 10 s), and stops at the first started activity.
        for (int i = 0; i < 500 && (next = shadowOf(app).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // If nothing started, next is still null and getComponent throws, which fails the test.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, next);
        // Settles after the main screen is up, so work it queued runs before the asserts.
        settle(300);
        return main;
    }

    private static View frame(MainActivity main) {
        // The container holds one page at a time, so child 0 is the current tab.
        return ((ViewGroup) main.findViewById(R.id.ll_container)).getChildAt(0);
    }

    private static boolean shown(MainActivity main, int id) {
        // isShown is false if the view or any ancestor is hidden, so it reflects what is actually
        // on screen.
        return main.findViewById(id).isShown();
    }

    @Test
    public void tabsKeypadAndCallBar() throws Exception {
        signIn(PHONE, "abc123");
        MainActivity main = throughWelcome();
        assertTrue(frame(main) instanceof CallLogAndKeyboardActivity);
        assertTrue(shown(main, R.id.ly_hide));
        assertFalse("nothing newer is known", shown(main, R.id.iv_newversion));

        click(main, R.id.btn_main_contacts);
        assertTrue(frame(main) instanceof ContactsActivity);
        // The contacts tab's selected state follows the current tab: it is set here and cleared
        // once the settings tab is chosen.
        assertTrue(main.findViewById(R.id.ll_main_contacts).isSelected());
        click(main, R.id.btn_main_prepaid);
        assertTrue(frame(main) instanceof PrepaidNavigationActivity);
        click(main, R.id.btn_main_setting);
        assertTrue(frame(main) instanceof SettingActivity);
        assertFalse(main.findViewById(R.id.ll_main_contacts).isSelected());

        // from another tab the call-log button opens the call log with the keypad; there it toggles it
        click(main, R.id.btn_main_calllog);
        assertTrue(frame(main) instanceof CallLogAndKeyboardActivity);
        assertTrue(shown(main, R.id.ly_hide));
        click(main, R.id.btn_main_calllog);
        assertFalse(shown(main, R.id.ly_hide));
        click(main, R.id.btn_main_calllog);
        assertTrue(shown(main, R.id.ly_hide));

        // a typed number swaps the tab bar for the call bar
        click(main, R.id.btn_keyboard_5);
        // Typing the first digit is enough to swap the menu bar for the call bar.
        assertTrue(shown(main, R.id.ll_tab_call));
        assertFalse(shown(main, R.id.ll_tab_menu));
        click(main, R.id.btn_hide_keyboard);
        assertFalse(shown(main, R.id.ly_hide));
        assertTrue(shown(main, R.id.ll_tab_menu));
        click(main, R.id.btn_main_calllog);
        assertTrue("the number is still typed", shown(main, R.id.ll_tab_call));
        click(main, R.id.btn_recharger);
        // The recharge button on the call bar jumps to the prepaid tab and brings the menu bar
        // back.
        assertTrue(frame(main) instanceof PrepaidNavigationActivity);
        assertTrue(shown(main, R.id.ll_tab_menu));

        // Back goes to the home screen and leaves the app running
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Back is consumed and starts a home-category intent instead of finishing the activity.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void newVersionBadgeShowsUntilSettingsAreOpened() throws Exception {
        signIn(PHONE, "abc123");
        // The server now offers a newer version with code 2.
        server.state.versionName = "2.0";
        server.state.versionCode = 2;
        MainActivity main = throughWelcome();
        // Waits up to 50 × 100 ms for the version check to store its entry.
        for (int i = 0; i < 50 && new ConfigDao(app).getConfig("version") == null; i++) {
            settle(100);
        }
        // The stored value is the server's versionCode as text.
        assertEquals("2", new ConfigDao(app).getConfig("version"));
        assertTrue(shown(main, R.id.iv_newversion));

        click(main, R.id.btn_main_setting);
        assertFalse(shown(main, R.id.iv_newversion));
        // Opening settings hides the badge and resets the entry to "1".
        assertEquals("1", new ConfigDao(app).getConfig("version"));
    }

    @Test
    public void exitMenuAsksThenFinishes() throws Exception {
        signIn(PHONE, "abc123");
        // Builds the main screen directly, without going through the welcome screen.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        // Menu item 200 brings up the exit confirmation.
        shadowOf(main).clickMenuItem(200);
        assertEquals("您确定退出美聊吗？", dialogText());
        clickDialog(R.id.btn_close);
        assertFalse(main.isFinishing());
        shadowOf(main).clickMenuItem(200);
        clickDialog(R.id.btn_ok);
        assertTrue(main.isFinishing());
        screen.pause().stop().destroy();
        // Destroying the screen clears the static FrameManager.instance.
        assertNull(FrameManager.instance);
    }

    @Test
    public void answerNumberPromptOpensItsSetting() throws Exception {
        signIn(PHONE, "abc123");
        // With this flag set, starting the main screen prompts about the signed-in phone.
        new ConfigDao(app).setConfig("is_update_listen", "1");
        start(MainActivity.class);
        assertTrue(dialogText().contains(PHONE));
        clickDialog(R.id.btn_ok);
        assertEquals(SetAnswerNumberActivity.class.getName(), nextActivity().getComponent().getClassName());
        // Accepting the prompt removes the flag, so it is not shown again.
        assertNull(new ConfigDao(app).getConfig("is_update_listen"));
    }

    @Test
    public void loginRemindShownOnTheMainScreen() throws Exception {
        // The account exists only on the server; logging in through the form is what carries the
        // remind text to the main screen.
        server.state.addAccount(PHONE, "abc123");
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_userid)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("abc123");
        click(login, R.id.bt_login);
        Intent next = nextActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        start(MainActivity.class, next);
        assertEquals("欢迎使用美聊！注册赠送的5元通话费已存入您的账户。", dialogText());
    }
}
