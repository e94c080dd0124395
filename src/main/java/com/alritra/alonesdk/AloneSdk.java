/*
 * Static entry point to the SDK: each accessor returns whatever its implementation class's static
 * get() yields, and the setters write into the configuration object returned by getConfigs. This
 * class holds no state of its own, so callers reach every service through these methods.
 */
package com.alritra.alonesdk;

import com.alritra.alonesdk.internal.AloneApiImpl;
import com.alritra.alonesdk.internal.config.AloneConfigImpl;
import com.alritra.alonesdk.internal.event.injector.ActivityInjectorImpl;
import com.alritra.alonesdk.internal.event.injector.AppInjectorImpl;
import com.alritra.alonesdk.internal.log.LogManager;
import com.alritra.alonesdk.log.BiLogger;
import com.alritra.alonesdk.share.ShareService;
import com.alritra.alonesdk.share.ShareServiceImpl;

import java.util.HashMap;

public class AloneSdk {

    /**
     * Throws IllegalArgumentException for empty text or the literal text null, because
     * AloneConfigImpl.setAppId checks both.
     */
    public static void setAppId(String appId) {
        getConfigs().setAppId(appId);
    }

    public static void logEnable(boolean enable) {
        getConfigs().setLogEnable(enable);
    }

    public static boolean isLogEnable() {
        return getConfigs().isLogEnable();
    }

    public static AloneApi getAloneApi() {
        return AloneApiImpl.get();
    }

    public static AloneConfig getConfigs() {
        return AloneConfigImpl.get();
    }

    public static BiLogger getBiLogger() {
        return LogManager.get();
    }

    public static ShareService getShareService() {
        return ShareServiceImpl.get();
    }

    public static Injector.Act getActInjector() {
        return ActivityInjectorImpl.get();
    }

    public static Injector.App getAppInjector() {
        return AppInjectorImpl.get();
    }

    /**
     * A null map is ignored and any earlier language content stays in place.
     */
    public static void setLangContent(HashMap<String, String> langContent) {
        getConfigs().setLangContent(langContent);
    }
}
