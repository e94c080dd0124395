/*
 * Targets the switch-status path on the out host server from RequestServerManager; it declares no
 * fields, so the request carries only its host and path.
 */
package com.lanbero.gamesdk.common.request.api;

import com.lanbero.gamesdk.common.network.config.IRequestApi;
import com.lanbero.gamesdk.common.network.config.IRequestServer;
import com.lanbero.gamesdk.common.request.RequestServerManager;

public class GetSwitchesApi implements IRequestServer, IRequestApi {

    @Override
    public String getHost() {
        return RequestServerManager.getInstance().getOutHostServer().getHost();
    }

    @Override
    public String getApi() {
        return UrlConst.PATH_GET_SWITCHES_DATA;
    }
}
