/*
 * Exercises the account screens reached from the More tab, plus a few started directly, against
 * the server whose requests and account data the tests read and change through server.state. Each
 * test signs in first. openRow starts the main screen on that tab, drains whatever its startup
 * launched, taps a row and sets up the screen that row asked for. idle, until and message then
 * wait on spinners and read dialog texts. Request counts taken before a submit show whether local
 * checks stopped it before the server; account fields set before opening a screen show how that
 * screen formats them.
 */
package com.zenreria.meiliao.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreria.meiliao.AppTestCase;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.database.UserDao;
import com.zenreria.meiliao.stub.ServerState;
import com.zenreria.meiliao.ui.FrameManager;
import com.zenreria.meiliao.ui.LoginActivity;
import com.zenreria.meiliao.ui.MainActivity;
import com.zenreria.meiliao.ui.RequestActiveCodeActivity;
import com.zenreria.meiliao.ui.call.CallWaitingActivity;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The screens the rows of the "More" tab open, and those started directly by intent. */
public class AccountScreensTest extends AppTestCase {
    /**
     * The signed-in phone number; the tests check that screens and requests echo it back.
     */
    private static final String PHONE = "13900002222";
    /**
     * Server-side account for PHONE; tests set its fields before a screen loads and read them
     * after a request.
     */
    private ServerState.Account account;
    private MainActivity main;

    @Before
    public void signedIn() throws Exception {
        // Runs before each test, so every screen opens signed in.
        account = signIn(PHONE, "abc123");
    }

    /** Opens the main screen's "More" tab, taps the row and starts the screen it asks for. */
    private <T extends Activity> T openRow(int row, Class<T> cls) throws Exception {
        // The page extra of 3 opens the main screen on the More tab.
        main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("page", 3));
        settle(300);
        // Drains screens started during startup, so the next started activity is the one the row
        // opens.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        // row is a view id on the tab, not an index.
        click(main, row);
        return started(cls);
    }

    /**
     * Fails unless the next started screen is cls, then takes it through setup and waits out any
     * loading spinner.
     */
    private <T extends Activity> T started(Class<T> cls) throws Exception {
        Intent next = nextActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, next).setup().get();
        idle();
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Walks the tree depth-first and appends each TextView's text followed by '|', so two labels
     * "a" and "b" give "a|b|"; a tree with no text views gives "".
     */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Settles until the condition holds (up to 5 s): requests and tasks queue behind the main screen's. */
    private void until(BooleanSupplier done) throws Exception {
        // Runs 50 rounds of 100 ms and returns quietly when time runs out, so callers assert the
        // state afterwards.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            settle(100);
        }
    }

    /** Settles until no spinner of a running request shows. */
    private void idle() throws Exception {
        // The first settle lets a request that just started show its spinner before the check;
        // without it the check could pass at once.
        settle(100);
        until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** The message of the last showing dialog that has one (a reload may open a spinner after it). */
    private static String message() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog back, skipping dismissed ones and those without a tv_msg
        // view; returns null when none qualifies.
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView msg = shown.get(i).findViewById(R.id.tv_msg);
            if (shown.get(i).isShowing() && msg != null) {
                return msg.getText().toString();
            }
        }
        return null;
    }

    private Map<String, String> lastRequest() {
        // Returns the parameters of the newest request; assumes at least one was recorded.
        return server.state.requests.get(server.state.requests.size() - 1);
    }

    private void submitPasswords(ResetPasswordActivity a, String old, String pwd, String confirm) throws Exception {
        ((EditText) a.findViewById(R.id.et_pwd)).setText(old);
        ((EditText) a.findViewById(R.id.et_newpwd)).setText(pwd);
        ((EditText) a.findViewById(R.id.et_conpwd)).setText(confirm);
        click(a, R.id.bt_login);
        // Waits for any request to finish before the caller reads the toast.
        idle();
    }

    @Test
    public void changePasswordChecksTheFieldsAndStoresTheNewOne() throws Exception {
        AccountSetActivity set = openRow(R.id.ll_setting_zhset, AccountSetActivity.class);
        click(set, R.id.ll_setting_fogetpw);
        Intent forgot = nextActivity();
        assertEquals(RequestActiveCodeActivity.class.getName(), forgot.getComponent().getClassName());
        // The forgot-password link starts the code screen with this flag and the current phone.
        assertEquals(8, forgot.getIntExtra("rigster_sigle", 0));
        assertEquals(PHONE, forgot.getStringExtra("curr_phone"));
        click(set, R.id.ll_setting_qgmm);
        ResetPasswordActivity reset = started(ResetPasswordActivity.class);

        // Counted before the four local checks; the equal count after them shows that none of them
        // reached the server.
        int requests = server.state.requests.size();
        submitPasswords(reset, "", "", "");
        assertEquals(app.getString(R.string.req_msg9), toastText());
        // An old password of 5 characters is too short.
        submitPasswords(reset, "abc12", "xyz789", "xyz789");
        assertEquals("请输入不小于6位的账户密码。", toastText());
        submitPasswords(reset, "abc123", "abc123", "abc123");
        assertEquals("您的老密码和新密码是相同的，请重新输入。", toastText());
        submitPasswords(reset, "abc123", "xyz789", "xyz780");
        assertEquals("您两次输入的密码不一致，请重新输入。", toastText());
        assertEquals(requests, server.state.requests.size());

        // Passes every local check, but the server rejects the old password; focus goes back to
        // that field and the stored hash is unchanged.
        submitPasswords(reset, "abc999", "xyz789", "xyz789");
        assertEquals("您输入的密码不正确，请重新输入", toastText());
        assertTrue(reset.findViewById(R.id.et_pwd).isFocused());
        assertEquals(ServerState.md5("abc123"), account.passwordHash);

        // On success, the server account and the locally stored user both hold the MD5 of the new
        // password.
        submitPasswords(reset, "abc123", "xyz789", "xyz789");
        assertEquals("Android/UpdatePwd", lastRequest().get("r"));
        assertEquals(ServerState.md5("xyz789"), account.passwordHash);
        assertEquals(ServerState.md5("xyz789"), new UserDao(app).getUser().getPassword());
        assertEquals("密码修改成功。", toastText());
        assertTrue(reset.isFinishing());

        // Signing in with the new password reaches the main screen.
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_userid)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("xyz789");
        click(login, R.id.bt_login);
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void myAccountShowsBalancesAndPackagesAndGoesToRecharge() throws Exception {
        // These are set before the screen opens, so its first load shows them.
        account.basicBalance = 12.5;
        account.vip = true;
        account.showPhoneEnd = "2013-05-20 10:00:00";
        account.purchases.add(new String[] {"2013-05-01", "包月套餐", "2013-06-01", "有效", "2"});
        StatisticsActivity stats = openRow(R.id.ll_setting_wdzh, StatisticsActivity.class);
        assertEquals(PHONE, text(stats, R.id.tv_number));
        // 12.5 is shown with two decimals as "12.50"; the gift balance of 5.00 is the account's
        // own and is not set by this test.
        assertEquals("12.50", text(stats, R.id.tv_balance));
        assertEquals("5.00", text(stats, R.id.tv_free));
        // The end time is shown as a two-digit year, month and day joined by slashes.
        assertEquals("13/05/20", text(stats, R.id.tv_showtime));
        ImageView vip = stats.findViewById(R.id.vip);
        assertEquals(R.drawable.vipinuse, shadowOf(vip.getDrawable()).getCreatedFromResId());
        // Only the first four fields of a purchase appear in the package list.
        assertEquals("2013-05-01|包月套餐|2013-06-01|有效|", texts(stats.findViewById(R.id.ll_package)));

        account.basicBalance = 2;
        account.purchases.add(new String[] {"2013-05-02", "来电显示", "2013-06-02", "有效", "2"});
        // The menu click makes the screen fetch again, which picks up the lowered balance and the
        // added purchase.
        shadowOf(stats).clickMenuItem(201);
        idle();
        assertEquals("2.00", text(stats, R.id.tv_balance));
        assertTrue(texts(stats.findViewById(R.id.ll_package)).endsWith("|来电显示|2013-06-02|有效|"));

        click(stats, R.id.btn_recharge_set);
        // The recharge button switches the frame manager to frame 2 and closes the screen.
        assertEquals(2, FrameManager.instance.getCurrentFrame());
        assertTrue(stats.isFinishing());
    }

    @Test
    public void promotionsListAndDetailGoBackHome() throws Exception {
        server.state.promotions.add(new String[] {"2", "暑期充值一百元加送二十元通话费用", "充值100元加送20元。"});
        ActiveActivity active = openRow(R.id.ll_setting_yhhd, ActiveActivity.class);
        ViewGroup list = active.findViewById(R.id.ly_yhhd);
        // The added promotion is listed first; its 16-character title is cut to 14 characters plus
        // "...", while the 8-character default title at index 2 appears whole.
        assertEquals("暑期充值一百元加送二十元通话...|充值100元加送20元。|", texts(list.getChildAt(0)));
        assertEquals("新用户注册送话费|即日起新注册用户赠送5元通话费。|", texts(list.getChildAt(2)));

        list.getChildAt(2).performClick();
        ActivityDetailActivity detail = started(ActivityDetailActivity.class);
        assertEquals("新用户注册送话费", text(detail, R.id.tv_act_title));
        assertEquals("即日起新注册用户赠送5元通话费。", text(detail, R.id.tv_act_content));
        // The back button closes both the detail and the list and switches to frame 2.
        click(detail, R.id.btn_actd);
        assertTrue(detail.isFinishing());
        assertTrue(active.isFinishing());
        assertEquals(2, FrameManager.instance.getCurrentFrame());
    }

    @Test
    public void helpOpensOneAnswerAtATimeAndCallsTheService() throws Exception {
        HelpActivity help = openRow(R.id.ll_setting_help, HelpActivity.class);
        click(help, R.id.rlTitle_1);
        assertEquals(View.VISIBLE, help.findViewById(R.id.llContext_1).getVisibility());
        // Answers behave like an accordion: opening 12 closes 1, and tapping the open one again
        // closes it.
        click(help, R.id.rlTitle_12);
        assertEquals(View.GONE, help.findViewById(R.id.llContext_1).getVisibility());
        assertEquals(View.VISIBLE, help.findViewById(R.id.llContext_12).getVisibility());
        click(help, R.id.rlTitle_12);
        assertEquals(View.GONE, help.findViewById(R.id.llContext_12).getVisibility());

        click(help, R.id.tv_pn_lehu);
        clickDialog(R.id.btn_call_on);
        Intent call = nextActivity();
        assertEquals(CallWaitingActivity.class.getName(), call.getComponent().getClassName());
        // The service number goes through the call dialog to the waiting screen, with the number
        // under "key".
        assertEquals("075500000000", call.getStringExtra("key"));
    }

    @Test
    public void feedbackNeedsTextThenThanks() throws Exception {
        SuggestionActivity suggest = openRow(R.id.ll_setting_yjfk, SuggestionActivity.class);
        int requests = server.state.requests.size();
        // An empty submit only shows a toast, so the request count stays the same.
        click(suggest, R.id.bt_submit);
        assertEquals(app.getString(R.string.suggestion), toastText());
        assertEquals(requests, server.state.requests.size());

        ((EditText) suggest.findViewById(R.id.et_suggestion)).setText("通话很清晰 100%");
        click(suggest, R.id.bt_submit);
        until(() -> message() != null);
        assertEquals("谢谢您的反馈", message());
        assertEquals(PHONE, server.state.feedback.get(0)[0]);
        // The server stores the text unchanged, percent sign included, next to the sender's phone.
        assertEquals("通话很清晰 100%", server.state.feedback.get(0)[1]);
        clickDialog(R.id.btn_ok);
        assertTrue(suggest.isFinishing());
    }

    @Test
    public void couponsAreClaimedAndPackagesListed() throws Exception {
        // From the assertions below, status 0 shows the claim label and status 2 shows the expired
        // label.
        account.coupons.add(coupon("C1", 10, 100, 0));
        account.coupons.add(coupon("C2", 5, 50, 2));
        CouponActivity coupons = start(CouponActivity.class);
        idle();
        ListView list = coupons.findViewById(R.id.lv_coupon);
        assertEquals(2, list.getAdapter().getCount());
        // getView with a null view builds a fresh row from the adapter's current data, so fetching
        // row 0 again after the claim shows its new label; first keeps its click listener for the
        // taps below.
        View first = list.getAdapter().getView(0, null, list);
        // The row shows the money, the order amount, the date part of the start, and the end field
        // as days.
        assertEquals("￥10|充值100元所得|生效日期：2013-05-01|有效期：30天|立即领取|", texts(first));
        assertEquals("已失效", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_operate)).getText());
        // with the server out of reach, the exchange says so
        String api2 = ApiConstants.api2Url, api3 = ApiConstants.api3Url;
        // Nothing listens on port 1 of the loopback address, so the claim fails with a connection
        // error; finally restores the static URLs because they outlive the test.
        ApiConstants.api2Url = ApiConstants.api3Url = "http://127.0.0.1:1/";
        try {
            first.findViewById(R.id.tv_operate).performClick();
            until(() -> message() != null);
        } finally {
            ApiConstants.api2Url = api2;
            ApiConstants.api3Url = api3;
        }
        assertEquals("无法连接，请确认网络正常（错误代码：0004）", message());
        // Dismissed so that message() does not find the error dialog again.
        ShadowDialog.getLatestDialog().dismiss();
        first.findViewById(R.id.tv_operate).performClick();
        // Waits for both the new message and a third recorded request.
        until(() -> message() != null && server.state.requests.size() == 3);
        idle();
        assertEquals("兑换成功，10.00元已存入您的账户", message());
        // The claimed 10 is added to a zero balance.
        assertEquals(10.0, account.basicBalance, 0.001);
        assertEquals("已领取", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_operate)).getText());
        click(coupons, R.id.btn_top_right);
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.ll_coupon).getVisibility());

        account.purchases.add(new String[] {"2013-05-01", "包月套餐", "2013-06-01", "有效", "2"});
        account.purchases.add(new String[] {"2013-05-02", "赠送通话", "2013-05-30", "有效", "1"});
        // With flag "1", the screen lists only the purchase whose last field is "1", the gift one.
        MyPackageActivity mine = start(MyPackageActivity.class, new Intent(app, MyPackageActivity.class).putExtra("flag", "1"));
        idle();
        assertEquals("赠送套餐详情：", text(mine, R.id.text_tv_1));
        assertEquals("2013-05-02|赠送通话|2013-05-30|有效|", texts(mine.findViewById(R.id.ll_package)));

        PackageListActivity all = start(PackageListActivity.class);
        idle();
        assertTrue(texts(all.findViewById(R.id.ll_package)).startsWith("套餐名称：|包月套餐|套餐详情：|每月30元"));
        // The package list request carries the signed-in phone as PN.
        assertEquals(PHONE, lastRequest().get("PN"));

        // Both screens start and stay open.
        assertFalse(start(FeedbackActivity.class).isFinishing());
        assertFalse(start(ValueDescriptionActivity.class).isFinishing());
    }

    /**
     * Builds a coupon with a fixed start and an end field of "30", which the list shows as a
     * validity in days.
     */
    private static ServerState.Coupon coupon(String id, double money, double orderAmount, int status) {
        ServerState.Coupon c = new ServerState.Coupon();
        c.id = id;
        c.money = money;
        c.orderAmount = orderAmount;
        c.start = "2013-05-01 08:00:00";
        c.end = "30";
        c.status = status;
        return c;
    }
}


