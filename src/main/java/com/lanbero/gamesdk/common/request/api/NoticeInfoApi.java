/*
 * Targets a notice path written inline rather than taken from UrlConst, on the platform server
 * from RequestServerManager, carrying a type code, three string parameters and the game id.
 */
package com.lanbero.gamesdk.common.request.api;

import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.network.config.IRequestApi;
import com.lanbero.gamesdk.common.network.config.IRequestServer;
import com.lanbero.gamesdk.common.request.RequestServerManager;

public class NoticeInfoApi implements IRequestServer, IRequestApi {

    private int tp;
    private String p1;
    private String p2;
    private String p3;
    private String gameId;

    public NoticeInfoApi(int tp, String p1, String p2, String p3) {
        this.tp = tp;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
        // The config is read here at construction, not when the request is sent.
        gameId = AppSDK.getInstance().getAppSDKConfig().GameID;
    }

    @Override
    public String getHost() {
        return RequestServerManager.getInstance().getOutPlatformServer().getHost();
    }

    @Override
    public String getApi() {
        return "/capi/v1/notice/app";
    }
}
