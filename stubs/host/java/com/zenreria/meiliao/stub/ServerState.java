/*
 * Stand-in for the maker's API server: the state it keeps. Accounts, sessions, balances, verification
 * codes, packages and purchases, number display, answer numbers, invitations, promotions, adverts, coupons,
 * feedback, call requests, orders and the current app version live here, in memory.
 * Inside it stand in for outside services: SMS delivery (the last text "sent" to each phone is kept in
 * smsOutbox, for tests and the start command to read), the call-back switch (a call request is only
 * recorded in calls) and billing (an order stays unpaid until markPaid is called by a test).
 */
package com.zenreria.meiliao.stub;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class ServerState {

    public static final class Account {
        public String phone;
        public String passwordHash;
        public String imsi = "";
        public boolean disabled;
        public String skey;
        public String rd;
        public double basicBalance;
        public double bonusBalance;
        public boolean vip;
        public String remind;
        public String answerNumber = "";
        public String showPhoneEnd = "";
        public boolean showPhoneOpen;
        public boolean showPhoneAuto;
        public final List<String[]> purchases = new ArrayList<>();   // stime, title, vtime, status, flag
        public final List<Coupon> coupons = new ArrayList<>();
        public final List<String> addressBook = new ArrayList<>();
        public final List<String> invited = new ArrayList<>();
        String code;
        long codeExpiry;
        boolean codeChecked;
    }

    public static final class Coupon {
        public String id;
        public double money;
        public double orderAmount;
        public String start;
        public String end;
        public int status;  // 0 usable, 1 exchanged, 2 expired
    }

    public static final class Order {
        public String id;
        public String phone;
        public String suite;
        public double amount;
        public String info;
        public int state = 3;  // 0 paid, 1 failed, 2 anomaly, 3 pending
        public String intro = "";
    }

    /** packages sold for recharge: id, flag (sort order), fee, title, content, isAct (1 = needs a shipping address) */
    public final List<String[]> paySuites = new ArrayList<>();
    /** the system's package list: title, content */
    public final List<String[]> suites = new ArrayList<>();
    /** number-display packages: id, title, status, money, days */
    public final List<String[]> showSuites = new ArrayList<>();
    /** promotions: id, title, content */
    public final List<String[]> promotions = new ArrayList<>();
    /** adverts (GetPush): id, title, content, deadline */
    public final List<String[]> adverts = new ArrayList<>();
    /** prompts by type (RemindMsg Itype) */
    public final Map<String, List<String>> reminds = new LinkedHashMap<>();

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<String, String> smsOutbox = new LinkedHashMap<>();
    public final List<String[]> calls = new ArrayList<>();        // caller, callee, time
    public final List<String[]> feedback = new ArrayList<>();     // phone, content
    public final List<String[]> debugReports = new ArrayList<>(); // phone, opt, info
    public final List<Map<String, String>> requests = new ArrayList<>();

    /** the current app version offered by SoftVersion */
    public String versionName = "1.0";
    /** its version code, sent as SoftVersion's cv (the app compares it with its own versionCode) */
    public int versionCode = 1;
    public boolean versionForced;
    public String versionNotes = "";
    public byte[] apk = new byte[0];
    public String inviteText = "我在用美聊打电话，通话便宜又清晰，快来下载吧：";

    private final Random random = new Random();

    public ServerState() {
        reset();
    }

    /** Back to a new server: the catalogues only, no accounts, orders or records. */
    public synchronized void reset() {
        for (java.util.Collection<?> c : List.of(paySuites, suites, showSuites, promotions, adverts, calls, feedback, debugReports, requests)) {
            c.clear();
        }
        for (Map<?, ?> m : List.of(reminds, accounts, orders, smsOutbox)) {
            m.clear();
        }
        versionName = "1.0";
        versionCode = 1;
        versionForced = false;
        versionNotes = "";
        apk = new byte[0];
        paySuites.add(new String[] {"1", "0", "30", "30元话费", "充30元得30元通话费", "0"});
        paySuites.add(new String[] {"2", "0", "50", "50元话费", "充50元送5元", "0"});
        paySuites.add(new String[] {"3", "0", "100", "100元话费", "充100元送15元", "0"});
        paySuites.add(new String[] {"4", "0", "200", "200元话费送耳机", "充200元送蓝牙耳机一副（需填写收货地址）", "1"});
        paySuites.add(new String[] {"5", "0", "300", "300元话费", "充300元送60元", "0"});
        paySuites.add(new String[] {"6", "0", "500", "500元话费", "充500元送120元", "0"});
        suites.add(new String[] {"包月套餐", "每月30元，国内通话每分钟0.10元"});
        suites.add(new String[] {"来电显示", "每月5元，对方来电显示您的手机号码"});
        showSuites.add(new String[] {"1", "来电显示包月", "1", "5", "30"});
        showSuites.add(new String[] {"2", "来电显示包季", "1", "12", "90"});
        promotions.add(new String[] {"1", "新用户注册送话费", "即日起新注册用户赠送5元通话费。"});
        adverts.add(new String[] {"1", "春节充值优惠", "充100送20", "2099-12-31"});
        adverts.add(new String[] {"2", "来电显示上线", "开通后对方可见您的号码", "2099-12-31"});
        reminds.put("3", new ArrayList<>(List.of("本周充值100元以上加送10%话费")));
        reminds.put("1", new ArrayList<>(List.of("开通来电显示后，对方来电将显示您的手机号码")));
    }

    public synchronized Account account(String phone) {
        return phone == null ? null : accounts.get(phone);
    }

    /** Opens an account with this password, as registration does. */
    public synchronized Account addAccount(String phone, String password) {
        Account a = new Account();
        a.phone = phone;
        a.passwordHash = md5(password);
        a.bonusBalance = 5;
        a.remind = "欢迎使用美聊！注册赠送的5元通话费已存入您的账户。";
        accounts.put(phone, a);
        return a;
    }

    /** Starts a session: new skey and rd. */
    synchronized void startSession(Account a) {
        a.skey = hex(16);
        a.rd = digits(8);
    }

    /** The last SMS text "sent" to this phone. */
    public synchronized String lastSms(String phone) {
        return smsOutbox.get(phone);
    }

    synchronized void sendSms(String phone, String text) {
        smsOutbox.put(phone, text);
    }

    /** Billing stand-in: only a test marks an order paid; the amount then reaches the balance. */
    public synchronized void markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o != null && o.state != 0) {
            o.state = 0;
            Account a = account(o.phone);
            if (a != null) {
                a.basicBalance += o.amount;
            }
        }
    }

    synchronized Order newOrder(String phone, String suite, double amount, String info) {
        Order o = new Order();
        o.id = String.valueOf(1000000 + orders.size() + 1);
        o.phone = phone;
        o.suite = suite;
        o.amount = amount;
        o.info = info;
        orders.put(o.id, o);
        return o;
    }

    synchronized String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    synchronized String hex(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    /** Lower-case hex MD5, as the app hashes passwords. */
    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
