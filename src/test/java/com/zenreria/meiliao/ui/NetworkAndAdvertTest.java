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
    public void advertListDropsExpiredRowsAndOpensDetail() throws Exception {
        PushAdDao ads = new PushAdDao(app);
        String insert = "insert into t_pushadver(id,title,content,deadline) values(?,?,?,?)";
        ads.execute(insert, new Object[] {1, "春节充值优惠", "充100送20", "2099-12-31"});
        ads.execute(insert, new Object[] {2, "来电显示上线", "开通后对方可见您的号码", "2099-12-31"});
        ads.execute(insert, new Object[] {3, "旧活动", "已结束", "2000-01-01"});
        AdvertiseListActivity list = start(AdvertiseListActivity.class);
        ViewGroup rows = list.findViewById(R.id.rl_numlist);
        assertEquals(2, rows.getChildCount());
        assertEquals(2, ads.getAllPushAds().size());
        rows.getChildAt(1).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        AdvertiseDetailActivity shown = start(AdvertiseDetailActivity.class, detail);
        assertEquals("春节充值优惠", ((TextView) shown.findViewById(R.id.tv_adver_title)).getText().toString());
        assertEquals("充100送20", ((TextView) shown.findViewById(R.id.tv_content)).getText().toString());

        ads.clearTable("t_pushadver");
        ads.execute(insert, new Object[] {4, "唯一广告", "内容", "2099-12-31"});
        start(AdvertiseListActivity.class);
        assertEquals("4", shadowOf(app).getNextStartedActivity().getStringExtra("id"));
    }
}
