/*
 * Stand-in for the payment app the phone would have installed (package com.alipay.android.app) and
 * its secure-pay service: it installs that package, with a service answering the action
 * com.alipay.android.app.IAlixPay, in Robolectric's package manager, and answers the app's bind to
 * that action with an IAlixPay Stub. Pay checks the order's RSA signature against the merchant key
 * the stand-in server signs with and answers in the payment app's shape
 * resultStatus={..};memo={..};result={..}: not paid (6001, the user left the cashier) unless a test
 * called payNext(); then paid (9000), and, as the payment provider notifies the merchant's server,
 * the order is marked paid on the stand-in server. A bad signature gives 4000. Every order received
 * is kept in orders.
 */
package com.zenreria.meiliao.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.RemoteException;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

import java.net.URLDecoder;
import java.security.Signature;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PaymentApp extends IAlixPay.Stub {
    public static final String PACKAGE = "com.alipay.android.app";
    public static final String ACTION = "com.alipay.android.app.IAlixPay";

    private static final Pattern SIGNED = Pattern.compile("(.*)&sign=\"([^\"]*)\"&sign_type=\"RSA\"", Pattern.DOTALL);
    private static final Pattern TRADE_NO = Pattern.compile("out_trade_no=\"([^\"]*)\"");

    /** The orders Pay received, in order. */
    public final List<String> orders = new CopyOnWriteArrayList<>();
    private final ServerState server;
    private volatile boolean payNext;

    private PaymentApp(ServerState server) {
        this.server = server;
    }

    /** Installs the payment app on this phone; its payments are reported to this server. */
    public static PaymentApp install(Application app, ApiServer api) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName service = new ComponentName(PACKAGE, PACKAGE + ".MspService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(ACTION));
        PaymentApp payment = new PaymentApp(api.state);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setPackage(PACKAGE), service, payment);
        return payment;
    }

    /** The user pays the next order presented. */
    public void payNext() {
        payNext = true;
    }

    @Override
    public String Pay(String orderInfo) throws RemoteException {
        orders.add(orderInfo);
        Matcher signed = SIGNED.matcher(orderInfo);
        if (!signed.matches() || !verify(signed.group(1), signed.group(2))) {
            return "resultStatus={4000};memo={订单签名错误};result={}";
        }
        if (!payNext) {
            return "resultStatus={6001};memo={用户中途取消};result={}";
        }
        payNext = false;
        Matcher tradeNo = TRADE_NO.matcher(orderInfo);
        if (tradeNo.find()) {
            server.markPaid(tradeNo.group(1));
        }
        return "resultStatus={9000};memo={};result={" + signed.group(1) + "&success=\"true\"}";
    }

    private static boolean verify(String content, String sign) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(PayActions.KEYS.getPublic());
            signature.update(content.getBytes("UTF-8"));
            return signature.verify(Base64.getDecoder().decode(URLDecoder.decode(sign, "UTF-8")));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void registerCallback(IRemoteServiceCallback callback) {
    }

    @Override
    public void unregisterCallback(IRemoteServiceCallback callback) {
    }
}
