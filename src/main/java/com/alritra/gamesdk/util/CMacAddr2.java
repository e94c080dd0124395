package com.alritra.gamesdk.util;

import android.content.Context;
import android.os.Build;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device ids: the Wi-Fi MAC, a per-install UUID and an id derived from the build's fields.
 */
public class CMacAddr2 {
    private static final CMacAddr2 INSTANCE = new CMacAddr2();

    public static CMacAddr2 get() {
        return INSTANCE;
    }

    /** The wlan0 hardware address as aa:bb:..., or "" when there is none. */
    public String getMac(Context ctx) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if ("wlan0".equalsIgnoreCase(nif.getName()) && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public String md5(String text) {
        return MD5Util.MD5(text);
    }

    /** The install's UUID, created and stored on first use; reads preferences, so call it off the main thread. */
    public synchronized String getUuid(Context ctx) {
        android.content.SharedPreferences prefs = ctx.getSharedPreferences("alone_device", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /** MD5 of the build's board, brand, device, hardware, model, product and fingerprint. */
    public String getMDeviceId() {
        return md5(Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT);
    }
}
