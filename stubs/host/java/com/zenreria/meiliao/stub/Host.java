/*
 * The phone's part under Robolectric, for the start command and the tests: a SIM with its IMSI and
 * number (telephony shadow), Wi-Fi as the connected network (so the request code never picks the
 * 10.0.0.x carrier proxies), the granted permissions, and the stand-in API server, whose loopback
 * address becomes the app's base URL (system property meiliao.baseUrl, read by ApiConstants), and the
 * stand-in contacts and call-log providers.
 */
package com.zenreria.meiliao.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

public final class Host {
    public static final String IMSI = "460001234567890";
    public static final String LINE1 = "13800138001";

    private static ApiServer server;
    /** the running services: Android keeps one instance of a service until it stops */
    private static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

    /** Installs the host stand-ins into the app; the API server starts once per class loader. */
    public static synchronized ApiServer install(Application app) throws Exception {
        services.clear();
        if (server == null) {
            server = new ApiServer();
            System.setProperty("meiliao.baseUrl", server.start(0));
        }
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.READ_CONTACTS",
                "android.permission.WRITE_CONTACTS", "android.permission.READ_CALL_LOG",
                "android.permission.WRITE_CALL_LOG", "android.permission.CALL_PHONE");
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSubscriberId(IMSI);
        shadowOf(tm).setLine1Number(LINE1);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiNetwork);
        shadowOf(cm).setActiveNetworkInfo(wifiNetwork);
        Robolectric.setupContentProvider(CallLogProvider.class, android.provider.CallLog.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProvider.class, android.provider.ContactsContract.AUTHORITY);
        return server;
    }

    /**
     * Does what the phone does between user actions, for about the given time: runs the main looper
     * (timers and worker threads post to it) and starts and stops the services the app asked for
     * (Robolectric only records startService and stopService).
     */
    public static void settle(Application app, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                if (service.getComponent() == null || !app.getPackageName().equals(service.getComponent().getPackageName())) {
                    continue;  // a bind to another app, which its own stand-in answers
                }
                Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                ServiceController<? extends Service> running = services.get(cls);
                if (running == null || shadowOf(running.get()).isStoppedBySelf()) {
                    running = Robolectric.buildService(cls, service).create();
                    services.put(cls, running);
                }
                running.withIntent(service).startCommand(0, 1);
            }
            while ((service = shadowOf(app).getNextStoppedService()) != null) {
                ServiceController<? extends Service> stopped = service.getComponent() == null ? null
                        : services.remove(Class.forName(service.getComponent().getClassName()));
                if (stopped != null) {
                    stopped.destroy();
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
