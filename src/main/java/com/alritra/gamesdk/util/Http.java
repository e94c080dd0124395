/*
 * Reads phone and Android ids and maps a null result to "". The three telephony getters share
 * phone(), which takes a TelephonyManager method reference and catches any exception, such as a
 * SecurityException, returning "".
 */
package com.alritra.gamesdk.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Phone ids; each is "" when the device or its permissions do not give it.
 */
public class Http {
    /**
     * Lets each telephony getter be passed in as TelephonyManager::method.
     */
    private interface Read {
        String from(TelephonyManager tm);
    }

    @SuppressWarnings({"deprecation", "MissingPermission", "HardwareIds"})
    public static String getIMEI(Context ctx) {
        return phone(ctx, TelephonyManager::getDeviceId);
    }

    @SuppressWarnings({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context ctx) {
        return phone(ctx, TelephonyManager::getSubscriberId);
    }

    @SuppressWarnings({"MissingPermission", "HardwareIds"})
    public static String getSimIccId(Context ctx) {
        return phone(ctx, TelephonyManager::getSimSerialNumber);
    }

    @SuppressWarnings("HardwareIds")
    public static String getAndroidId(Context ctx) {
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Unlike phone(), nothing is caught here; only a null id is mapped to "".
        return id == null ? "" : id;
    }

    private static String phone(Context ctx, Read read) {
        try {
            // If the system service is null, calling the method reference throws
            // NullPointerException, which the catch turns into "".
            String value = read.from((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE));
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
