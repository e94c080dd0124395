/*
 * Reads the carrier name and the app's own package name, version name and version code from a
 * Context. Each getter returns "" or 0 instead of null when a value cannot be had. The two version
 * getters share packageInfo, which turns any lookup failure into null.
 */
package com.alritra.gamesdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

/**
 * Carrier and package details.
 */
public class Util {
    /** The network operator's name, "" when unknown. */
    public static String getPhoneType(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // No telephony service (tm null) and an unknown operator both end up as "" on the next
        // line.
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static String getPackageName(Context ctx) {
        return ctx.getPackageName();
    }

    public static String getVersionName(Context ctx) {
        PackageInfo info = packageInfo(ctx);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * PackageInfo.versionCode is deprecated in the Android SDK; the suppression covers reading it
     * here.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context ctx) {
        PackageInfo info = packageInfo(ctx);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context ctx) {
        try {
            // Flags 0 asks for the basic package record only, which already holds versionName and
            // versionCode.
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (Exception e) {
            // Any failure, such as the package not being found, becomes null, and the callers map
            // it to "" or 0.
            return null;
        }
    }
}
