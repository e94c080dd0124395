/*
 * Holds two ids set through setters and adds them as request headers to any OkHttp client built
 * with the injected interceptor. It also keeps the analytics instance passed to it.
 */
package com.alritra.gamesdk.data;

import android.text.TextUtils;

import com.barton.log.logapi.IGASDK;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Keeps the device's original id and advertising id and passes them on to the SDK's HTTP clients
 * as headers.
 */
public class IDMappingManager {
    private static final IDMappingManager INSTANCE = new IDMappingManager();
    /**
     * volatile, so a value set on one thread is seen by interceptors running on OkHttp's threads.
     */
    private volatile String originalDeviceId;
    private volatile String googleId;
    private volatile IGASDK ga;

    public static IDMappingManager instance() {
        return INSTANCE;
    }

    public void setOriginalDeviceId(String originalDeviceId) {
        this.originalDeviceId = originalDeviceId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public OkHttpClient.Builder injectOkhttpClientBuilder(OkHttpClient.Builder builder) {
        // The fields are read on each request, not at injection time, so later setter calls apply
        // to clients already built. An empty or null id leaves its header out, and header()
        // replaces any existing value of that name.
        return builder.addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            if (!TextUtils.isEmpty(originalDeviceId)) {
                request.header("originalDeviceId", originalDeviceId);
            }
            if (!TextUtils.isEmpty(googleId)) {
                request.header("googleId", googleId);
            }
            return chain.proceed(request.build());
        });
    }

    /** Keeps the analytics instance in use. */
    public void injectGAInstance(IGASDK ga) {
        this.ga = ga;
    }
}
