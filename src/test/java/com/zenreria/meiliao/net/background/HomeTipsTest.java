/*
 * Tests the floating home-tips windows that HomeTipService adds through the window manager. The
 * launcher is registered as the home activity and kept in front; services the app starts are run
 * by hand so every HomeTipService start reaches one instance, and passSeconds advances the main
 * looper clock so the service's timed checks of the front task run. Tests switch the overlay on
 * from SetHomeTipsActivity, expand it, then read windows, config values and started intents.
 */
package com.zenreria.meiliao.net.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreria.meiliao.AppTestCase;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.stub.ContactsProvider;
import com.zenreria.meiliao.ui.MainActivity;
import com.zenreria.meiliao.ui.call.CallWaitingActivity;
import com.zenreria.meiliao.ui.contact.ContactsActivity;
import com.zenreria.meiliao.ui.setting.SetHomeTipsActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The home-tips overlay: its switch, the window over the launcher and its four contact slots. */
public class HomeTipsTest extends AppTestCase {
    private static final String LAUNCHER = "com.example.launcher";
    private ServiceController<HomeTipService> service;
    /**
     * Running count used as startId, so each start the single service receives has a larger id.
     */
    private int starts;
    private SetHomeTipsActivity settings;

    @Before
    public void launcher() {
        // A static flag that outlives a test, so it is reset before each one.
        HomeTipService.showing = false;
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = LAUNCHER;
        home.activityInfo.name = LAUNCHER + ".Home";
        // Registers the launcher as the answer to the MAIN/HOME intent, so the app can tell which
        // package is the home screen.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        inFront(LAUNCHER, LAUNCHER + ".Home");
    }

    private void inFront(String pkg, String cls) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, cls);
        // Replaces the task list with one task whose top activity is the given one.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    /** Hands the started service intents to the running service, as the phone does (one instance). */
    private void runServices() throws Exception {
        Intent intent;
        // Drains every queued service start: other services get a fresh instance with startId 1
        // each time, while HomeTipService is created once and later intents go to that same
        // controller.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (!intent.getComponent().getClassName().equals(HomeTipService.class.getName())) {
                Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            } else if (service == null) {
                service = Robolectric.buildService(HomeTipService.class, intent).create().startCommand(0, ++starts);
            } else {
                service.withIntent(intent).startCommand(0, ++starts);
            }
        }
        settle(100);
    }

    /** The overlay window holding this view id, or null when it is not on the screen. */
    private View window(int id) {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (root.findViewById(id) != null) {
                return root;
            }
        }
        return null;
    }

    private void passSeconds(int seconds) throws Exception {
        // Moves the main looper clock forward so delayed posts come due, then runs any services
        // they started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        runServices();
    }

    /**
     * The switch must start off; tapping it stores "isopen", flips its picture to on and starts
     * the service, then tapping the mini button expands the tip window, which is returned.
     */
    private View switchOnAndExpand() throws Exception {
        settings = start(SetHomeTipsActivity.class);
        View state = settings.findViewById(R.id.img_hometips_state);
        assertEquals(R.drawable.img_state_off, shadowOf(state.getBackground()).getCreatedFromResId());
        state.performClick();
        runServices();
        assertEquals("isopen", new ConfigDao(app).getConfig("ishowhometips"));
        assertEquals(R.drawable.img_state_on, shadowOf(state.getBackground()).getCreatedFromResId());
        window(R.id.btn_hometip_mini).findViewById(R.id.btn_hometip_mini).performClick();
        return window(R.id.img_hometip_head1);
    }

    private static String name(View tip, int id) {
        TextView name = tip.findViewById(id);
        // Null when the name view is hidden, so an empty slot reads as null, not as blank text.
        return name.getVisibility() == View.VISIBLE ? name.getText().toString() : null;
    }

    @Test
    public void overlayShowsOverTheLauncherOnlyAndExpands() throws Exception {
        View tip = switchOnAndExpand();
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(View.VISIBLE, tip.findViewById(R.id.ll_hometip_left).getVisibility());
        assertEquals(View.GONE, window(R.id.btn_hometip_mini).getVisibility());

        tip.findViewById(R.id.btn_hometip_close).performClick();
        // After closing and one second, the tip window is hidden and the mini button shows again.
        passSeconds(1);
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals(View.VISIBLE, window(R.id.btn_hometip_mini).getVisibility());

        // With the app's own screen in front the mini window is removed, and it comes back once
        // the launcher is in front again.
        inFront(app.getPackageName(), MainActivity.class.getName());
        passSeconds(1);
        assertNull(window(R.id.btn_hometip_mini));
        inFront(LAUNCHER, LAUNCHER + ".Home");
        passSeconds(1);
        assertTrue(window(R.id.btn_hometip_mini) != null);

        // Switching off clears the config value, removes both windows, and the service stops
        // itself.
        settings.findViewById(R.id.img_hometips_state).performClick();
        runServices();
        assertNull(new ConfigDao(app).getConfig("ishowhometips"));
        assertNull(window(R.id.btn_hometip_mini));
        assertNull(window(R.id.img_hometip_head1));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void slotsCallPickAndClear() throws Exception {
        signIn("13900003333", "abc123");
        // Slot 1 is filled before the overlay starts, as three &-separated fields ending in number
        // and name.
        new ConfigDao(app).setConfig("hometip_1", "7&13800000001&张三");
        View tip = switchOnAndExpand();
        assertEquals("张三", name(tip, R.id.tv_hometip_name1));
        assertNull(name(tip, R.id.tv_hometip_name2));

        tip.findViewById(R.id.img_hometip_head1).performClick();
        // Tapping a filled slot calls its number, passed as "key", with the name as "message".
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(CallWaitingActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("13800000001", call.getStringExtra("key"));
        assertEquals("张三", call.getStringExtra("message"));

        ContactsProvider.addContact(app, "李四", null, Arrays.asList("13900000005"), Arrays.asList(2));
        // Tapping an empty slot opens the main screen on page 1 for picking and remembers which
        // config key the pick fills.
        tip.findViewById(R.id.img_hometip_head2s).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(1, pick.getIntExtra("page", 0));
        assertEquals("hometip_2", ContactsActivity.pendingSend);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, pick).setup().get();
        ListView contacts = main.findViewById(R.id.contacts_lv);
        // Contacts load in the background; waits up to 5 s for the first row.
        for (int i = 0; i < 50 && contacts.getCount() == 0; i++) {
            settle(100);
        }
        contacts.performItemClick(null, 0, 0);
        // the pick asks the running service to reload (Host.settle would start another one)
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedService() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        runServices();
        // The pick fills slot 2 with the contact's number and name, and the app goes back to the
        // home screen.
        assertTrue(new ConfigDao(app).getConfig("hometip_2").endsWith("&13900000005&李四"));
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals("李四", name(tip, R.id.tv_hometip_name2));

        View close = tip.findViewById(R.id.img_hometip_head1_x);
        // A long press is consumed, and pressing head 1 shows the close marks on both of its
        // views.
        assertTrue(tip.findViewById(R.id.img_hometip_head2).performLongClick());
        tip.findViewById(R.id.img_hometip_head1).performLongClick();
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(View.VISIBLE, tip.findViewById(R.id.img_hometip_head1s_x).getVisibility());
        // Closing slot 1 clears only its config value and hides its name and mark; slot 2 keeps
        // its value.
        close.performClick();
        assertNull(new ConfigDao(app).getConfig("hometip_1"));
        assertNull(name(tip, R.id.tv_hometip_name1));
        assertEquals(View.GONE, close.getVisibility());
        assertTrue(new ConfigDao(app).getConfig("hometip_2") != null);
    }
}
