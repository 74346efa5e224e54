package com.zenreria.meiliao.ui.prepaid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.meiliao.AppTestCase;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.config.ContactUris;
import com.zenreria.meiliao.database.UserDao;
import com.zenreria.meiliao.ui.FaverPromptActivity;
import com.zenreria.meiliao.ui.MainActivity;
import com.zenreria.meiliao.ui.MoneyPromptActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The recharge screens as a signed-in user reaches them: main screen, recharge tab, a package. */
public abstract class RechargeTestCase extends AppTestCase {
    protected ActivityController<MainActivity> main;

    @Before
    public void newInstall() {
        // the database and the process-wide state outlive a test: drop the previous test's
        for (String table : new String[] {"t_user", "t_config", "t_news"}) {
            new UserDao(app).clearTable(table);
        }
        MoneyPromptActivity.message = null;
        FaverPromptActivity.promptShown = false;
        ContactUris.shippingInfo = null;
    }

    /** Starts the main screen and presses the recharge tab; the looper has not run since the press. */
    protected MainActivity openTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        settle(200);
        main.get().findViewById(R.id.btn_main_prepaid).performClick();
        return main.get();
    }

    /** The package rows the tab shows. */
    protected List<String> rows() {
        LinearLayout list = main.get().findViewById(R.id.ll_meal_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.spin_txt_title)).getText().toString());
        }
        return rows;
    }

    /** The payment-type screen of the package in this row of the tab, opened with a tap. */
    protected PrepaidTypeActivity chooseSuite(int row) throws Exception {
        openTab();
        await(() -> rows().size() > row);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the recharge guide of the first visit
        }
        ((LinearLayout) main.get().findViewById(R.id.ll_meal_list)).getChildAt(row).performClick();
        Intent next = nextActivity();
        assertEquals(PrepaidTypeActivity.class.getName(), next.getComponent().getClassName());
        return start(PrepaidTypeActivity.class, next);
    }

    /** Settles until the condition holds, for up to 10 s. */
    protected void await(BooleanSupplier condition) throws Exception {
        await(condition, 10);
    }

    protected void await(BooleanSupplier condition, int seconds) throws Exception {
        for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
            settle(100);
        }
    }

    /** The dialog shown last, if it is showing and has this view. */
    protected static Dialog dialogWith(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(id) != null ? d : null;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
