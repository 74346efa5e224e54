package com.zenreria.meiliao.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenreria.meiliao.AppTestCase;

import java.util.function.BooleanSupplier;


/** The start screens' tests: waits on the app's requests, and the welcome screen as the phone runs it. */
public abstract class StartTestCase extends AppTestCase {

    /** Settles until the condition holds, up to 10 s (requests wait on a busy machine). */
    protected void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            settle(100);
        }
    }

    /** Like AppTestCase's, but waits up to 10 s. */
    @Override
    protected Intent nextActivity() throws Exception {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Starts the welcome screen and runs only the main looper until it opens the next screen, which
     * is returned; the services it asked for stay queued until the next settle, as on a phone the
     * next screen is up before the service's request returns.
     */
    protected Intent welcome() throws Exception {
        start(WelcomeActivity.class);
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    /** The message of the dialog the app shows next (after its progress dialog). */
    protected String awaitDialog() throws Exception {
        await(() -> dialogText() != null);
        return dialogText();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
