package com.lanbero.gamesdk.common.request;

import com.alipay.g.ApiEndpoints;
import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.network.config.IRequestServer;

/**
 * Hosts of the platform servers, picked by AppSDKConfig.env (0 production, 1 test, 2 dev) from
 * ApiEndpoints. Every server reads the host when asked, so a changed setting applies at once.
 */
public class RequestServerManager {
    private static final RequestServerManager instance = new RequestServerManager();

    private final IRequestServer server = new IRequestServer() {
        @Override
        public String getHost() {
            return getEnvHost();
        }
    };

    private RequestServerManager() {
    }

    public static RequestServerManager getInstance() {
        return instance;
    }

    private String getEnvHost() {
        switch (AppSDK.getInstance().getAppSDKConfig().env) {
            case 1:
                return ApiEndpoints.TEST_HOST;
            case 2:
                return ApiEndpoints.DEV_HOST;
            default:
                return ApiEndpoints.PROD_HOST;
        }
    }

    /** Platform API; also the network layer's default server. */
    public IRequestServer getOutPlatformServer() {
        return server;
    }

    /** Login and order API. */
    public IRequestServer getOutHostServer() {
        return server;
    }

    /** Store API (local prices). */
    public IRequestServer getOutSapiServer() {
        return server;
    }

    /** User centre API. */
    public IRequestServer getOutUserCenterServer() {
        return server;
    }

    public String getCheckNetWorHost() {
        return getEnvHost();
    }

    public String getPlatformNetWorkHost() {
        return getEnvHost();
    }
}
