package com.alritra.alonesdk.internal.log;

import android.text.TextUtils;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.server.ApiHelper;
import com.alritra.alonesdk.internal.data.server.ApiUtil;
import com.alritra.alonesdk.log.BiLogger;

/**
 * Holds the API client for the BI log server; none while BI logging is off or has no server.
 */
public class LogManager implements BiLogger {
    private static final LogManager INSTANCE = new LogManager();
    private ApiHelper.Api api;

    public static LogManager get() {
        return INSTANCE;
    }

    public synchronized void refreshApi() {
        String server = Configs.pkg().getBiLogServer();
        api = Configs.pkg().isBiLogEnable() && !TextUtils.isEmpty(server)
                ? ApiUtil.getRetrofit(server).create(ApiHelper.Api.class) : null;
    }
}
