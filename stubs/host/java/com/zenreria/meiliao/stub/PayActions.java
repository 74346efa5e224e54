/*
 * Stand-in server actions (see ApiServer): the recharge packages, prepaid-card and Alipay orders and
 * their state, promotions, adverts and prompts. Billing stand-in: an order stays unpaid (c 3) until a test
 * calls ServerState.markPaid. The order signing key is made at start.
 */
package com.zenreria.meiliao.stub;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class PayActions {
    static final KeyPair KEYS;

    static {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            KEYS = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void register(ApiServer api) {
        ServerState s = api.state;

        api.onAccount("PaySuite", (r, a) -> {
            JSONArray data = new JSONArray();
            for (String[] p : s.paySuites) {
                data.put(new JSONObject().put("id", p[0]).put("flag", p[1]).put("fee", p[2])
                        .put("title", p[3]).put("content", p[4]).put("isAct", p[5]));
            }
            return ApiServer.ok().put("data", data);
        });

        api.onAccount("CardPay", (r, a) -> {
            // several cards come comma-joined: numbers, passwords and denominations one per card
            String[] numbers = r.get("CardNo").split(",");
            String[] passwords = r.get("CardPwd").split(",");
            String[] amounts = r.get("CardAmt").split(",");
            if (numbers.length != passwords.length || numbers.length != amounts.length) {
                return ApiServer.ret(14);
            }
            double amount = 0;
            for (int i = 0; i < numbers.length; i++) {
                if (numbers[i].length() < 8 || passwords[i].length() < 8 || !amounts[i].matches("\\d+")) {
                    return ApiServer.ret(14);
                }
                amount += Integer.parseInt(amounts[i]);
            }
            ServerState.Order o = s.newOrder(a.phone, r.get("Payment"), amount, r.get("Info"));
            return ApiServer.ok().put("p", o.id);
        });

        api.on("Listener", r -> {
            ServerState.Order o = s.orders.get(r.get("Oid"));
            if (o == null || !o.phone.equals(r.get("Phone"))) {
                return ApiServer.ret(28);
            }
            return ApiServer.ok().put("c", String.valueOf(o.state)).put("intro", o.intro);
        });

        api.onAccount("CreateOrder", (r, a) -> {
            String[] suite = null;
            for (String[] p : s.paySuites) {
                if (p[0].equals(r.get("Suite"))) {
                    suite = p;
                }
            }
            if (suite == null) {
                return ApiServer.ret(28);
            }
            ServerState.Order o = s.newOrder(a.phone, suite[0], Double.parseDouble(suite[2]), r.get("Info"));
            Base64.Encoder b64 = Base64.getEncoder();
            JSONObject c = new JSONObject().put("oid", o.id).put("fee", suite[2])
                    .put("notifyUrl", api.baseUrl() + "api2/?r=Pay/Notify").put("title", suite[3])
                    .put("body", suite[4]).put("partnerId", "2088000000000000").put("sellerId", "pay@meiliao.example")
                    .put("rsaKey", b64.encodeToString(KEYS.getPrivate().getEncoded()))
                    .put("aliPayKey", b64.encodeToString(KEYS.getPublic().getEncoded()));
            return ApiServer.ok().put("c", c);
        });

        // the whole list of promotions once one is newer than the id the app already has (the app
        // replaces its copy), else none
        api.on("Activity", r -> {
            int known = r.get("Id").matches("\\d+") ? Integer.parseInt(r.get("Id")) : 0;
            JSONArray c = new JSONArray();
            boolean newer = false;
            for (String[] p : s.promotions) {
                newer |= Integer.parseInt(p[0]) > known;
                c.put(new JSONObject().put("id", p[0]).put("title", p[1]).put("content", p[2]));
            }
            if (!newer) {
                c = new JSONArray();
            }
            return ApiServer.ok().put("t", String.valueOf(c.length())).put("c", c);
        });

        // the adverts newer than the one the app holds last
        api.onAccount("GetPush", (r, a) -> {
            int known = r.get("Id").matches("\\d+") ? Integer.parseInt(r.get("Id")) : 0;
            JSONArray c = new JSONArray();
            for (String[] p : s.adverts) {
                if (Integer.parseInt(p[0]) > known) {
                    c.put(new JSONObject().put("id", p[0]).put("title", p[1]).put("content", p[2]).put("deadline", p[3]));
                }
            }
            return ApiServer.ok().put("c", c);
        });

        api.onAccount("RemindMsg", (r, a) -> {
            JSONArray data = new JSONArray();
            for (String text : s.reminds.getOrDefault(r.get("Itype"), List.of())) {
                data.put(new JSONObject().put("content", text));
            }
            return ApiServer.ok().put("data", data);
        });
    }
}
