/*
 * Starts screens directly by intent to test the network self-test and the advert list. The
 * self-test check reads the verdict dialog, the result text and the first recorded request. The
 * advert check adds an old advert to the server and lets MainActivity's first window focus fetch
 * the adverts into the local PushAdDao table. It then opens the list and a detail page, and
 * finally replaces the table to check the single-advert case.
 */
package com.zenreria.meiliao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.PushAdDao;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 10: screens nothing opens, started by intent as the phone would. */
public class NetworkAndAdvertTest extends StartTestCase {

    @Test
    public void networkSelfTestPostsOverWifiAndShowsVerdict() throws Exception {
        TestNetworkActivity test = start(TestNetworkActivity.class);
        assertEquals("您使用的Wifi网络是正常的", awaitDialog());
        String shown = test.resultView.getText().toString();
        assertTrue(shown.contains("网络类型：Wifi\n"));
        assertTrue(shown.endsWith("检测结果：您使用的Wifi网络是正常的"));
        Map<String, String> request = server.state.requests.get(0);
        assertEquals("POST", request.get("method"));
        assertEquals("13000000000", request.get("PN"));
        assertEquals("TestNetwork", request.get("C"));
    }

    @Test
    public void advertsFetchedOnMainFocusAreListedWithoutExpiredOnesAndOpenDetail() throws Exception {
        signIn("13800138001", "secret");
        // Adds a fourth field dated 2000-01-01 to the server's adverts; with the two others the
        // fetch stores three.
        server.state.adverts.add(new String[] {"3", "旧活动", "已结束", "2000-01-01"});
        PushAdDao ads = new PushAdDao(app);
        // the main screen's first focus: command 104 fetches the server's adverts (GetPush)
        Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        // Waits until all three fetched adverts are in the local table.
        await(() -> ads.getAllPushAds().size() == 3);
        AdvertiseListActivity list = start(AdvertiseListActivity.class);
        ViewGroup rows = list.findViewById(R.id.rl_numlist);
        // The list shows two rows and the table shrinks to two, so opening the list drops the
        // dated advert.
        assertEquals(2, rows.getChildCount());
        assertEquals(2, ads.getAllPushAds().size());
        rows.getChildAt(1).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        AdvertiseDetailActivity shown = start(AdvertiseDetailActivity.class, detail);
        assertEquals("春节充值优惠", ((TextView) shown.findViewById(R.id.tv_adver_title)).getText().toString());
        assertEquals("充100送20", ((TextView) shown.findViewById(R.id.tv_content)).getText().toString());

        ads.clearTable("t_pushadver");
        ads.insertPushAd("4", "唯一广告", "内容", "2099-12-31");
        start(AdvertiseListActivity.class);
        // With a single stored advert, the list opens that advert's detail at once, passing id
        // "4".
        assertEquals("4", shadowOf(app).getNextStartedActivity().getStringExtra("id"));
    }
}
