// Stand-in for the AppsFlyer attribution SDK (outside code, not shipped with this SDK).
// A plain attribution service: it keeps one generated UID per install, records the events it is
// given and answers the conversion listener after start().
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    /** Events logged so far, each as {name, customerUserId, values}. */
    public final List<Map<String, Object>> events = new ArrayList<>();
    private AppsFlyerConversionListener listener;
    private String devKey;
    private String customerUserId;
    private boolean started;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * Ignored in this stub; the real SDK switches its debug logging on or off.
     */
    public void setDebugLog(boolean debug) {
    }

    /**
     * Ignored in this stub.
     */
    public void setMinTimeBetweenSessions(int seconds) {
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
        return this;
    }

    public void start(Context context) {
        if (devKey == null) {
            return;
        }
        boolean firstLaunch = !started && !prefs(context).getBoolean("launched", false);
        prefs(context).edit().putBoolean("launched", true).apply();
        started = true;
        // Answered at once with fixed organic data, unlike the real SDK, which fetches conversion
        // data from its servers and answers later.
        if (listener != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("af_status", "Organic");
            data.put("is_first_launch", firstLaunch);
            listener.onConversionDataSuccess(data);
        }
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void logEvent(Context context, String name, Map<String, Object> values) {
        Map<String, Object> event = new HashMap<>();
        event.put("name", name);
        event.put("customerUserId", customerUserId);
        event.put("values", values == null ? new HashMap<>() : new HashMap<>(values));
        events.add(event);
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = prefs(context);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("appsflyer_stand_in", Context.MODE_PRIVATE);
    }
}
