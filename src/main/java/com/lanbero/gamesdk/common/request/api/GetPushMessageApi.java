/*
 * Holds the game id from the SDK config and a message id given at construction, tagged with the
 * key names gameId and msgId; its host and path getters both return empty strings.
 */
package com.lanbero.gamesdk.common.request.api;

import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.network.annotation.HttpRename;
import com.lanbero.gamesdk.common.network.config.IRequestApi;
import com.lanbero.gamesdk.common.network.config.IRequestServer;

public class GetPushMessageApi implements IRequestServer, IRequestApi {

    @HttpRename("gameId")
    private String gameId = AppSDK.getInstance().getAppSDKConfig().GameID;

    @HttpRename("msgId")
    private String msgId;

    public GetPushMessageApi(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public String getApi() {
        return "";
    }

    @Override
    public String getHost() {
        return "";
    }
}
