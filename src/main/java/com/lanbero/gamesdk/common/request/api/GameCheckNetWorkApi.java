/*
 * Points a request at the game network-check host kept by RequestServerManager, using the shared
 * network-check path; PlatFormCheckNetWorkApi uses the same path with a different host.
 */
package com.lanbero.gamesdk.common.request.api;

import com.lanbero.gamesdk.common.network.config.IRequestApi;
import com.lanbero.gamesdk.common.network.config.IRequestServer;
import com.lanbero.gamesdk.common.request.RequestServerManager;

public class GameCheckNetWorkApi implements IRequestServer, IRequestApi {

    @Override
    public String getHost() {
        return RequestServerManager.getInstance().getCheckNetWorHost();
    }

    @Override
    public String getApi() {
        return UrlConst.PATH_GAME_CHECK_NETWORK;
    }
}
