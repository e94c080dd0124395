package com.alritra.alonesdk.internal.log.gasdk;

import com.barton.log.builder.ParamsBuilder;

import java.util.UUID;

/**
 * Event params that always carry the session track id, plus the track ids of the current login and
 * order flows.
 */
public class SDKParamsBuilder extends ParamsBuilder {
    private static final String TRACK_ID = UUID.randomUUID().toString();
    private static String loginTrackId = "";
    private static String orderTrackId = "";

    private SDKParamsBuilder() {
        append(SDKLogEventKey.SDK_SESSION_ID, TRACK_ID);
    }

    public static SDKParamsBuilder newInstance() {
        return new SDKParamsBuilder();
    }

    /** The session id, one per process. */
    public static String getTrackId() {
        return TRACK_ID;
    }

    public static String getSdkFramework() {
        return "android";
    }

    public static String getLoginTrackId() {
        return loginTrackId;
    }

    public static String getOrderTrackId() {
        return orderTrackId;
    }

    /** Starts a login flow; returns its new track id. */
    public static synchronized String newLoginTrackId() {
        loginTrackId = UUID.randomUUID().toString();
        return loginTrackId;
    }

    /** Starts an order flow; returns its new track id. */
    public static synchronized String newOrderTrackId() {
        orderTrackId = UUID.randomUUID().toString();
        return orderTrackId;
    }
}
