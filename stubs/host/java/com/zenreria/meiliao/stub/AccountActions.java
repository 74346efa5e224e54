/*
 * Stand-in server actions (see ApiServer): sign-up, sign-in, passwords by SMS code, one-key
 * registration, the account's balances, password change, the app version check and crash reports.
 * SMS stand-in: codes and passwords are "sent" into ServerState.smsOutbox.
 */
package com.zenreria.meiliao.stub;

import org.json.JSONObject;

final class AccountActions {
    /** a verification code stays valid this long */
    static final long CODE_MILLIS = 300_000;

    static void register(ApiServer api) {
        ServerState s = api.state;

        api.on("Login", r -> {
            ServerState.Account a = s.account(r.get("Phone"));
            if (a == null) {
                return ApiServer.ret(24);
            }
            if (a.disabled) {
                return ApiServer.ret(8);
            }
            if (!r.get("Passwd").equals(a.passwordHash)) {
                return ApiServer.ret(2);
            }
            a.imsi = r.get("Sim");
            return session(s, a).put("remind", takeRemind(a));
        });

        // registration: the password is sent by SMS
        api.on("ActivePasswd", r -> {
            String phone = r.get("Phone");
            if (!phone.matches("\\d{11}")) {
                return ApiServer.ret(3);
            }
            if (s.account(phone) != null) {
                return ApiServer.ret(16);
            }
            String password = s.digits(6);
            ServerState.Account a = s.addAccount(phone, password);
            a.imsi = r.get("SIM");
            s.sendSms(phone, "您的美聊密码是" + password);
            return ApiServer.ok();
        });

        api.on("Verification", r -> {
            ServerState.Account a = s.account(r.get("Phone"));
            if (a == null) {
                return ApiServer.ret(7);
            }
            a.code = s.digits(4);
            a.codeExpiry = System.currentTimeMillis() + CODE_MILLIS;
            a.codeChecked = false;
            s.sendSms(a.phone, "您的美聊验证码是" + a.code);
            return ApiServer.ok();
        });

        api.on("CheckCode", r -> {
            ServerState.Account a = s.account(r.get("Phone"));
            if (a == null) {
                return ApiServer.ret(7);
            }
            if (a.code == null || !a.code.equals(r.get("YZM"))) {
                return ApiServer.ret(1);
            }
            if (System.currentTimeMillis() > a.codeExpiry) {
                return ApiServer.ret(19);
            }
            a.codeChecked = true;
            return ApiServer.ok();
        });

        // AT=3: a new password by SMS; with Passwd: the new password after a checked code
        api.on("FindPwd", r -> {
            ServerState.Account a = s.account(r.get("Phone"));
            if (a == null) {
                return ApiServer.ret(7);
            }
            if (!r.params.containsKey("Passwd")) {
                String password = s.digits(6);
                a.passwordHash = ServerState.md5(password);
                s.sendSms(a.phone, "您的美聊新密码是" + password);
                return ApiServer.ok();
            }
            if (!a.codeChecked || System.currentTimeMillis() > a.codeExpiry) {
                return ApiServer.ret(19);
            }
            a.codeChecked = false;
            a.code = null;
            a.passwordHash = r.get("Passwd");
            return session(s, a);
        });

        // activation with a password of the user's choice
        api.on("Active", r -> {
            String phone = r.get("Phone");
            ServerState.Account a = s.account(phone);
            if (a == null) {
                a = s.addAccount(phone, "");
            }
            a.passwordHash = r.get("Passwd");
            a.imsi = r.get("Sim");
            return session(s, a);
        });

        // one-key registration by the SIM: an account for this SIM, or a new one with a number of its own
        api.on("AutoReg", r -> {
            String sim = r.get("Sim");
            for (ServerState.Account a : s.accounts.values()) {
                if (!sim.isEmpty() && sim.equals(a.imsi)) {
                    return ApiServer.ret(16).put("phone", a.phone);
                }
            }
            if (sim.isEmpty()) {
                return ApiServer.ret(4);
            }
            String phone;
            do {
                phone = "147" + s.digits(8);
            } while (s.account(phone) != null);
            String password = s.digits(6);
            ServerState.Account a = s.addAccount(phone, password);
            a.imsi = sim;
            s.sendSms(phone, "您的美聊帐号是" + phone + "，密码是" + password);
            return ApiServer.ok().put("phone", phone);
        });

        api.onAccount("UpdatePwd", (r, a) -> {
            if (!r.get("Passwd").equals(a.passwordHash)) {
                return ApiServer.ret(2);
            }
            a.passwordHash = r.get("Newpwd");
            return ApiServer.ok();
        });

        api.onAccount("AccountInfo", (r, a) -> {
            JSONObject data = new JSONObject()
                    .put("BasicBalance", money(a.basicBalance))
                    .put("SendBalance", money(a.bonusBalance))
                    .put("isVip", a.vip)
                    .put("ShowPhoneEtime", a.showPhoneEnd);
            return ApiServer.ok().put("data", data);
        });

        // the version check: 0 nothing newer, 1 optional update, 2 forced
        api.on("SoftVersion", r -> {
            String ver = r.get("Ver");
            int update = compare(ver, s.versionName) >= 0 ? 0 : (s.versionForced ? 2 : 1);
            return ApiServer.ok()
                    .put("app_update_sigle", String.valueOf(update))
                    .put("cv", String.valueOf(s.versionCode))
                    .put("url", api.baseUrl() + "download/skypp.apk")
                    .put("c", s.versionNotes);
        });

        api.on("DebugInfo", r -> {
            s.debugReports.add(new String[] {r.get("Phone"), r.get("Opt"), r.get("Info")});
            return ApiServer.ok();
        });
    }

    /** a new session, with the skey and rd the app keeps */
    static JSONObject session(ServerState s, ServerState.Account a) throws Exception {
        s.startSession(a);
        return ApiServer.ok().put("skey", a.skey).put("rd", a.rd);
    }

    /** the account's pending reminder, given once */
    private static String takeRemind(ServerState.Account a) {
        String remind = a.remind == null ? "" : a.remind;
        a.remind = null;
        return remind;
    }

    static String money(double amount) {
        return String.format("%.2f", amount);
    }

    /** compares dotted version names */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
