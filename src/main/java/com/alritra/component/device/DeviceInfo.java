package com.alritra.component.device;

import android.content.Context;
import android.text.TextUtils;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.component.listener.UniqueIdListener;
import com.alritra.gamesdk.util.CMacAddr2;
import com.alritra.gamesdk.util.Http;

/**
 * Resolves the device's ids for a listener: the Android id (or the install's UUID when the
 * device has none). No advertising-id provider is present, so the advertising id is reported as
 * limited and empty, and no OAID is available.
 */
public class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public void getDeviceId(UniqueIdListener listener) {
        Context ctx = Configs.ctx();
        String id = Http.getAndroidId(ctx);
        listener.onDeviceId(TextUtils.isEmpty(id) ? CMacAddr2.get().getUuid(ctx) : id);
        listener.onGAID(true, "");
        listener.onOAIDAvalid(false, "", "", "");
    }
}
