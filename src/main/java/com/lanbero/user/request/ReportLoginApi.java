/*
 * Describes the login-report upload request with a fixed, unsigned path and an empty host string.
 */
package com.lanbero.user.request;

import com.lanbero.gamesdk.common.network.config.IRequestApi;
import com.lanbero.gamesdk.common.network.config.IRequestServer;

public class ReportLoginApi implements IRequestServer, IRequestApi {

    @Override
    public String getApi() {
        return "/anti_addiction-server/api/v1/comb/upload/login";
    }

    @Override
    public String getHost() {
        return "";
    }
}
