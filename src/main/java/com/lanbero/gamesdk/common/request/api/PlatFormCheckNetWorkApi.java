/*
 * Points a request at the platform network-check host from RequestServerManager; it shares
 * PATH_GAME_CHECK_NETWORK with GameCheckNetWorkApi, so only the host tells the two checks apart.
 */
package com.lanbero.gamesdk.common.request.api;

import com.lanbero.gamesdk.common.network.config.IRequestApi;
import com.lanbero.gamesdk.common.network.config.IRequestServer;
import com.lanbero.gamesdk.common.request.RequestServerManager;

public class PlatFormCheckNetWorkApi implements IRequestServer, IRequestApi {

    @Override
    public String getHost() {
        return RequestServerManager.getInstance().getPlatformNetWorkHost();
    }

    @Override
    public String getApi() {
        return UrlConst.PATH_GAME_CHECK_NETWORK;
    }
}
