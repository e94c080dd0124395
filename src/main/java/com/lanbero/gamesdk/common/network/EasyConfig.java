package com.lanbero.gamesdk.common.network;

import com.lanbero.gamesdk.common.network.config.IRequestInterceptor;
import com.lanbero.gamesdk.common.network.config.IRequestServer;
import com.lanbero.gamesdk.common.network.cookie.CookiesManager;

import okhttp3.OkHttpClient;

/**
 * Global network settings, built with with(client)...into() once at start.
 */
public final class EasyConfig {

    private static volatile EasyConfig config;

    private final OkHttpClient client;
    private IRequestServer server;
    private DefaultRequestHandler handler;
    private IRequestInterceptor interceptor;
    private int retryCount;
    private long retryTime;

    private EasyConfig(OkHttpClient client) {
        this.client = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    /**
     * The installed config; requests fail until into() has been called.
     */
    public static EasyConfig getInstance() {
        if (config == null) {
            throw new IllegalStateException("EasyConfig.into() has not been called");
        }
        return config;
    }

    /**
     * The cookie jar the client was built with; the client already holds it (cookieJar).
     */
    public EasyConfig setCookiesManager(CookiesManager cookiesManager) {
        return this;
    }

    /**
     * The server of requests whose api names no host.
     */
    public EasyConfig setServer(IRequestServer server) {
        this.server = server;
        return this;
    }

    public EasyConfig setHandler(DefaultRequestHandler handler) {
        this.handler = handler;
        return this;
    }

    public EasyConfig setInterceptor(IRequestInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /**
     * How many times a request that failed to reach the server is sent again.
     */
    public EasyConfig setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    /**
     * Pause before each retry, in milliseconds.
     */
    public EasyConfig setRetryTime(long retryTime) {
        this.retryTime = retryTime;
        return this;
    }

    public void into() {
        config = this;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public IRequestServer getServer() {
        return server;
    }

    public DefaultRequestHandler getHandler() {
        return handler;
    }

    public IRequestInterceptor getInterceptor() {
        return interceptor;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getRetryTime() {
        return retryTime;
    }
}
