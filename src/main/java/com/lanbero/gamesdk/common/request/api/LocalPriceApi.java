/*
 * Targets the goods price path on the out sapi server from RequestServerManager, holding the
 * configured game id plus fixed game type and price type values.
 */
package com.lanbero.gamesdk.common.request.api;

import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.network.config.IRequestApi;
import com.lanbero.gamesdk.common.network.config.IRequestServer;
import com.lanbero.gamesdk.common.request.RequestServerManager;

public class LocalPriceApi implements IRequestServer, IRequestApi {

    /**
     * Read once when the object is created, so later config changes don't reach an existing
     * instance.
     */
    private String gameId = AppSDK.getInstance().getAppSDKConfig().GameID;
    private String gameTp = "app";
    private String priceType = "usd";

    @Override
    public String getHost() {
        return RequestServerManager.getInstance().getOutSapiServer().getHost();
    }

    @Override
    public String getApi() {
        return UrlConst.PATH_PAY_LOCAL_US_PATH;
    }
}
