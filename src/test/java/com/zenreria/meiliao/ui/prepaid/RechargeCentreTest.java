/*
 * Checks the main screen's recharge tab: the package list and its paging, the balance and
 * promotion prompts, the recharge guide shown only on the first visit, and the payment choices a
 * package offers. Each test shapes server data through server.state before calling openTab. Each
 * also relies on newInstall having cleared the local tables and static prompt state, so that a
 * visit counts as the first.
 */
package com.zenreria.meiliao.ui.prepaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.ui.MainActivity;
import com.zenreria.meiliao.ui.TopActivity;
import com.zenreria.meiliao.ui.setting.ActivityDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class RechargeCentreTest extends RechargeTestCase {

    @Test
    public void tabShowsSuitesBalancePromptsAndTheGuideOnce() throws Exception {
        signIn("13900001111", "abc123");
        // Holds back the suites at indexes 3 to 5 so the first visit gets three; they are copied
        // before clear because subList is a view of the server's list.
        List<String[]> later = new ArrayList<>(server.state.paySuites.subList(3, 6));
        server.state.paySuites.subList(3, 6).clear();
        MainActivity a = openTab();
        View balance = a.findViewById(R.id.mp_money_prompt).findViewById(R.id.tv_msg_title);
        View latest = a.findViewById(R.id.mp_fa_short_prompt).findViewById(R.id.tv_msg_title);
        // The list, the balance text and the latest promotion load separately, so all three are
        // awaited together.
        await(() -> rows().size() == 3 && ((TextView) balance).getText().toString().startsWith("账户余额")
                && ((TextView) latest).getText().length() > 0);
        assertEquals(List.of("30元话费", "50元话费", "100元话费"), rows());
        // With only three packages, the more button stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.btn_more).getVisibility());
        assertEquals("账户余额: 0.00 元; 赠送余额: 5.00 元。", ((TextView) balance).getText().toString());

        // The guide is started on this first visit; the second visit below checks that nothing is
        // started.
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(RechargeGuideActivity.class.getName(), guide.getComponent().getClassName());
        ActivityController<RechargeGuideActivity> g = Robolectric.buildActivity(RechargeGuideActivity.class, guide).setup();
        click(g.get(), R.id.btn_recharge);
        g.pause().stop().destroy();
        // After the guide's button and its teardown, the config holds "1" under the guide key; the
        // second visit's null check depends on this.
        assertEquals("1", new ConfigDao(app).getConfig("recharge_guide_key"));

        // the promotion prompt (RemindMsg) behind the top-left button
        View prompt = a.findViewById(R.id.mp_faver_prompt);
        ((TopActivity) a.findViewById(R.id.top_contain)).getLeftButton().performClick();
        // The promotion text loads only after the tap, so it is awaited.
        await(() -> text(prompt, R.id.tv_msg_title).length() > 0);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals("本周充值100元以上加送10%话费", text(prompt, R.id.tv_msg_title));
        // the latest promotion (Activity) and its detail
        assertEquals("新用户注册送话费 更多详情>>", ((TextView) latest).getText().toString());
        latest.performClick();
        // The detail screen receives the promotion's content as an extra.
        Intent detail = nextActivity();
        assertEquals(ActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("即日起新注册用户赠送5元通话费。", detail.getStringExtra("activitycontent"));

        // next visit: the cached list at once, then the server's longer one five a page
        main.pause().stop().destroy();
        // Restoring the three held-back suites gives the server six packages on the next visit.
        server.state.paySuites.addAll(later);
        a = openTab();
        // This is asserted right after openTab, before the looper runs, so these rows come from
        // what the first visit stored locally.
        assertEquals(List.of("30元话费", "50元话费", "100元话费"), rows());
        await(() -> rows().size() == 5);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(List.of("30元话费", "50元话费", "100元话费", "200元话费送耳机", "300元话费"), rows());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_more).getVisibility());
        // More adds the sixth package, and the button hides because none remain.
        click(a, R.id.btn_more);
        assertEquals("500元话费", rows().get(5));
        assertEquals(View.GONE, a.findViewById(R.id.btn_more).getVisibility());
    }

    @Test
    public void aSingleSuiteWithoutIdIsListed() throws Exception {
        signIn("13900001111", "abc123");
        server.state.paySuites.clear();
        // The first field, the one the test name calls the id, is null here; the row is still
        // listed.
        server.state.paySuites.add(new String[] {null, "0", "30", "30元话费", "充30元得30元通话费", "0"});
        openTab();
        await(() -> rows().size() == 1);
        assertEquals(List.of("30元话费"), rows());
    }

    @Test
    public void suiteOffersBothCardTypesAndAlipay() throws Exception {
        signIn("13900001111", "abc123");
        PrepaidTypeActivity type = chooseSuite(2);
        click(type, R.id.rl_cmcc);
        Intent card = nextActivity();
        // The cmcc row sends "SZX" and, below, the chu row sends "CHU".
        assertEquals("SZX", card.getStringExtra("cardTypeValue"));
        PrepaidActivity p = start(PrepaidActivity.class, card);
        assertEquals("100元话费", text(p.getWindow().getDecorView(), R.id.tv_amount_title));
        assertEquals("100", text(p.getWindow().getDecorView(), R.id.tv_amount_mn));
        // The type screen stays open, so each tap starts another screen, and nextActivity takes
        // them in turn.
        click(type, R.id.rl_chu);
        assertEquals("CHU", nextActivity().getStringExtra("cardTypeValue"));
        click(type, R.id.rl_alipay);
        Intent alipay = nextActivity();
        assertEquals(PrepaidZFBActivity.class.getName(), alipay.getComponent().getClassName());
        PrepaidZFBActivity z = start(PrepaidZFBActivity.class, alipay);
        // The Alipay screen shows the package's description text.
        assertEquals("充100元送15元", text(z.getWindow().getDecorView(), R.id.tv_amount_content));
    }
}
