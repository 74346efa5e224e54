/*
 * Stand-in server actions (see ApiServer): packages and purchases, coupons, feedback.
 */
package com.zenreria.meiliao.stub;

import org.json.JSONArray;
import org.json.JSONObject;

final class SettingActions {

    /** the app's opera_status (0 expired, 2 to claim, 3 claimed) by Coupon.status (0 usable, 1 exchanged, 2 expired) */
    private static final String[] OPERA_STATUS = {"2", "3", "0"};

    static void register(ApiServer api) {
        ServerState s = api.state;

        api.on("Suite", r -> {
            JSONArray c = new JSONArray();
            for (String[] p : s.suites) {
                c.put(new JSONObject().put("title", p[0]).put("content", p[1]));
            }
            return ApiServer.ok().put("c", c);
        });

        api.onAccount("SuiteInfo", (r, a) -> {
            String flag = r.get("A").isEmpty() ? "2" : r.get("A");
            JSONArray c = new JSONArray();
            for (String[] p : a.purchases) {
                if (p[4].equals(flag)) {
                    c.put(new JSONObject().put("stime", p[0]).put("title", p[1]).put("vtime", p[2])
                            .put("status", p[3]).put("flag", p[4]));
                }
            }
            return ApiServer.ok().put("c", c);
        });

        api.on("Suggest", r -> {
            s.feedback.add(new String[] {r.params.containsKey("Phone") ? r.get("Phone") : r.get("PN"),
                    r.params.containsKey("Content") ? r.get("Content") : r.get("C")});
            return ApiServer.ok();
        });

        api.onAccount("Coupons", (r, a) -> {
            JSONArray data = new JSONArray();
            for (ServerState.Coupon c : a.coupons) {
                data.put(new JSONObject().put("orderID", c.id).put("money", AccountActions.money(c.money))
                        .put("orderAmt", AccountActions.money(c.orderAmount)).put("stime", c.start)
                        .put("ltime", c.end).put("opera_status", OPERA_STATUS[c.status]));
            }
            return ApiServer.ok().put("data", data);
        });

        api.onAccount("CouponExchange", (r, a) -> {
            for (ServerState.Coupon c : a.coupons) {
                if (c.id.equals(r.get("OrderID"))) {
                    if (c.status != 0) {
                        return ApiServer.ret(15).put("msg", "该优惠券已使用或已过期");
                    }
                    c.status = 1;
                    a.basicBalance += c.money;
                    return ApiServer.ok().put("msg", "兑换成功，" + AccountActions.money(c.money) + "元已存入您的账户");
                }
            }
            return ApiServer.ret(15).put("msg", "优惠券不存在");
        });
    }
}
