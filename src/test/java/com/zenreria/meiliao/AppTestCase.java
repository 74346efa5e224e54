package com.zenreria.meiliao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreria.meiliao.config.UserSession;
import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.database.DatabaseManager;
import com.zenreria.meiliao.database.UserDao;
import com.zenreria.meiliao.net.background.LehuInitService;
import com.zenreria.meiliao.net.background.ListLoadThread;
import com.zenreria.meiliao.stub.ApiServer;
import com.zenreria.meiliao.stub.Host;
import com.zenreria.meiliao.stub.ServerState;
import com.zenreria.meiliao.ui.FrameManager;
import com.zenreria.meiliao.util.UiHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: the app as the manifest declares it, with the host stand-ins installed
 * and the stand-in server emptied.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Application app;
    protected ApiServer server;

    @Before
    public void installHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Host.install(app);
        server.state.reset();
        // singletons that outlive a test within its class
        DatabaseManager.getInstance(app).close();
        FrameManager.instance = null;
        ListLoadThread.cachedList.clear();
        LehuInitService.syncCount = 0;
        UiHelper.remindMessage = null;
        // worker-thread failures should fail loudly, not go to the app's crash reporter
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** An account on the server, signed in on this phone as the login screen leaves it. */
    protected ServerState.Account signIn(String phone, String password) throws Exception {
        ServerState.Account a = server.state.addAccount(phone, password);
        a.imsi = Host.IMSI;
        a.skey = "skey-" + phone;
        a.rd = "12345678";
        new UserDao(app).saveUser(phone, Host.IMSI, ServerState.md5(password));
        ConfigDao config = new ConfigDao(app);
        config.setConfig("skey", a.skey);
        config.setConfig("sesId", a.rd);
        UserSession.phoneNumber = phone;
        UserSession.imsi = Host.IMSI;
        UserSession.skey = a.skey;
        UserSession.sessionId = a.rd;
        return a;
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper, worker threads and requested services for about this long. */
    protected void settle(long millis) throws Exception {
        Host.settle(app, millis);
    }

    /** Settles until the app asks for another screen (up to 5 s); null if it does not. */
    protected Intent nextActivity() throws Exception {
        for (int i = 0; i < 50; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            settle(100);
        }
        return null;
    }

    protected void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle(50);
    }

    /** The message of the dialog shown last (a SysDialog or any dialog with a tv_msg). */
    protected String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView msg = dialog.findViewById(R.id.tv_msg);
        return msg == null ? null : msg.getText().toString();
    }

    /** Clicks a button of the dialog shown last. */
    protected void clickDialog(int id) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle(50);
    }

    /** The text of the toast shown last, plain or the app's own toast view. */
    protected String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        if (view != null && view.findViewById(R.id.tvMessage) != null) {
            return ((TextView) view.findViewById(R.id.tvMessage)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
