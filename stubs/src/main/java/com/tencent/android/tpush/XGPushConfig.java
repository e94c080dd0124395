// Stand-in for the Tencent push (TPNS) SDK's settings (outside code, not shipped with this SDK): keeps
// what it is given in the app's preferences and returns the token the stand-in service registered.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

public class XGPushConfig {
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("tpns_stand_in", Context.MODE_PRIVATE);
    }

    public static void setAccessKey(Context context, String accessKey) {
        prefs(context).edit().putString("accessKey", accessKey).apply();
    }

    public static void setAccessId(Context context, long accessId) {
        prefs(context).edit().putLong("accessId", accessId).apply();
    }

    /** The token while the device is registered, else null. */
    public static String getToken(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs.getBoolean("registered", false) ? prefs.getString("token", null) : null;
    }

    /** The stand-in has no vendor push channel, so there is no vendor token. */
    public static String getOtherPushToken(Context context) {
        return null;
    }

    public static void enableDebug(Context context, boolean enable) {
        prefs(context).edit().putBoolean("debug", enable).apply();
    }

    public static void enableOtherPush(Context context, boolean enable) {
        prefs(context).edit().putBoolean("otherPush", enable).apply();
    }

    public static void enablePullUpOtherApp(Context context, boolean enable) {
        prefs(context).edit().putBoolean("pullUpOtherApp", enable).apply();
    }
}
