// Stand-in for the barton GA analytics SDK (com.barton.log), not shipped with this SDK: keeps each
// configuration and records the tracked events with their params in memory; nothing is uploaded.
package com.barton.log;

import android.content.Context;

import com.barton.log.builder.GAConfiguration;
import com.barton.log.logapi.IGASDK;

import java.util.HashMap;
import java.util.Map;

public class GASDKFactory {
    private static final Map<String, IGASDK> INSTANCES = new HashMap<>();
    public static Context appContext;

    public static void onApplicationCreate(Context context) {
        appContext = context;
    }

    /** Creates an instance and registers it under its project id for getGASDK. */
    public static synchronized IGASDK createGASDK(GAConfiguration configuration) {
        IGASDK sdk = GASDK2InnerFactory.createGASDK(configuration);
        INSTANCES.put(configuration.projectId, sdk);
        return sdk;
    }

    /** Null when no instance was created for projectId. */
    public static synchronized IGASDK getGASDK(String projectId) {
        return INSTANCES.get(projectId);
    }
}
