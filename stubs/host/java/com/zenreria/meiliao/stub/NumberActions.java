/*
 * Stand-in server actions (see ApiServer): the answer number (where the call-back rings) and
 * number display with its packages, bought from the balance.
 */
package com.zenreria.meiliao.stub;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

final class NumberActions {

    static void register(ApiServer api) {
        ServerState s = api.state;

        api.onAccount("BandInfo", (r, a) -> {
            return ApiServer.ok().put("c", a.answerNumber);
        });

        api.onAccount("BandPhone", (r, a) -> {
            if (!r.get("Passwd").equals(a.passwordHash)) {
                return ApiServer.ret(2);
            }
            String number = r.get("BPhone");
            if (number.equals(a.answerNumber) || s.account(number) != null) {
                return ApiServer.ret(34);
            }
            a.answerNumber = number;
            return ApiServer.ok();
        });

        api.onAccount("CancelBand", (r, a) -> {
            a.answerNumber = "";
            return ApiServer.ok();
        });

        api.onAccount("IsOpenShowPhone", (r, a) -> {
            return ApiServer.ok().put("data", new JSONObject().put("isBuy", hasDisplay(a) ? "1" : "0")
                    .put("isOpen", a.showPhoneOpen ? "1" : "0").put("Auto", a.showPhoneAuto ? "1" : "0"));
        });

        api.onAccount("IsShowPhone", (r, a) -> {
            JSONObject data = new JSONObject().put("isHave", hasDisplay(a) ? "1" : "0")
                    .put("isOpen", a.showPhoneOpen ? "1" : "0").put("etime", a.showPhoneEnd)
                    .put("auto", a.showPhoneAuto ? "1" : "0");
            return ApiServer.ok().put("msg", hasDisplay(a) ? "" : "您还未开通来电显示").put("data", data);
        });

        // switching number display on or off, and its auto-renewal
        api.onAccount("showPhone", (r, a) -> {
            boolean open = "1".equals(r.get("isOpen"));
            if (open && !hasDisplay(a)) {
                return ApiServer.ret(9).put("msg", "您还未购买来电显示套餐");
            }
            if (open && !a.answerNumber.isEmpty()) {
                return ApiServer.ret(6).put("msg", "您设置了其他接听号码，开启来电显示前请先恢复为注册号码。");
            }
            a.showPhoneOpen = open;
            a.showPhoneAuto = "1".equals(r.get("Auto"));
            return ApiServer.ok().put("msg", open ? "来电显示已开启" : "来电显示已关闭");
        });

        api.onAccount("getShowSuites", (r, a) -> {
            // the app shows the "days" field as months ("<days>个月"), so the package's length in days goes out in months
            JSONArray data = new JSONArray();
            for (String[] p : s.showSuites) {
                data.put(new JSONObject().put("id", p[0]).put("title", p[1]).put("status", p[2])
                        .put("money", p[3]).put("days", Long.parseLong(p[4]) / 30));
            }
            return ApiServer.ok().put("data", data);
        });

        // buying a number-display package from the balance
        api.onAccount("BuyShowPhone", (r, a) -> {
            String[] suite = null;
            for (String[] p : s.showSuites) {
                if (p[0].equals(r.get("Suite"))) {
                    suite = p;
                }
            }
            if (suite == null) {
                return ApiServer.ret(28).put("msg", "套餐不存在");
            }
            double price = Double.parseDouble(suite[3]);
            if (a.basicBalance + a.bonusBalance < price) {
                return ApiServer.ret(2).put("msg", "您的账户余额不足，请先充值");
            }
            double fromBonus = Math.min(a.bonusBalance, price);
            a.bonusBalance -= fromBonus;
            a.basicBalance -= price - fromBonus;
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            long start = Math.max(System.currentTimeMillis(), hasDisplay(a) ? day.parse(a.showPhoneEnd).getTime() : 0);
            a.showPhoneEnd = day.format(new Date(start + Long.parseLong(suite[4]) * 86_400_000L));
            a.showPhoneAuto = "1".equals(r.get("Auto"));
            a.purchases.add(new String[] {day.format(new Date()), suite[1], a.showPhoneEnd, "1", "1"});
            return ApiServer.ok().put("msg", "恭喜您，来电显示已开通，有效期至" + a.showPhoneEnd);
        });
    }

    static boolean hasDisplay(ServerState.Account a) throws Exception {
        return !a.showPhoneEnd.isEmpty()
                && new SimpleDateFormat("yyyy-MM-dd").parse(a.showPhoneEnd).getTime() + 86_400_000L > System.currentTimeMillis();
    }
}
