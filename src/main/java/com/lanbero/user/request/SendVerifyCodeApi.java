/*
 * Describes the verify-code request with a fixed, unsigned path and an empty host string.
 */
package com.lanbero.user.request;

import com.lanbero.gamesdk.common.network.config.IRequestApi;
import com.lanbero.gamesdk.common.network.config.IRequestServer;

public class SendVerifyCodeApi implements IRequestServer, IRequestApi {

    @Override
    public String getApi() {
        return "/ucenter-app-server/api/v1/login/verify/code";
    }

    @Override
    public String getHost() {
        return "";
    }
}
