package com.alritra.alonesdk.internal.config;

import android.content.Context;

import com.alritra.alonesdk.AloneConfig;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;

/**
 * Short static access to the SDK context and the three views of AloneConfigImpl.
 */
public class Configs {

    /** The application context given to the app injector; null before it runs. */
    public static Context ctx() {
        return ThirdSDKManager.get().getContext();
    }

    public static AloneConfig pkg() {
        return AloneConfigImpl.get();
    }

    public static DeviceConfig device() {
        return AloneConfigImpl.get();
    }

    public static StringConfig string() {
        return AloneConfigImpl.get();
    }
}
