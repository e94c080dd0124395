/*
 * Static factory for the request builders. Each call returns a new GetRequest or PostRequest bound
 * to the given lifecycle, whose destruction later drops that request's answer.
 */
package com.lanbero.gamesdk.common.network;

import com.lanbero.gamesdk.common.network.lifecycle.ActivityLifecycle;
import com.lanbero.gamesdk.common.network.request.GetRequest;
import com.lanbero.gamesdk.common.network.request.PostRequest;

/**
 * Entry point: EasyHttp.post(lifecycle).api(api).json(..).request(listener).
 */
public final class EasyHttp {

    /**
     * Only the static factories are meant to be used.
     */
    private EasyHttp() {
    }

    public static PostRequest post(ActivityLifecycle lifecycle) {
        return new PostRequest(lifecycle);
    }

    public static GetRequest get(ActivityLifecycle lifecycle) {
        return new GetRequest(lifecycle);
    }
}
