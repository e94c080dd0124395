/*
 * Describes the heartbeat ping request to the anti-addiction server path, with an empty host and
 * no fields.
 */
package com.lanbero.realname.request;

import com.lanbero.gamesdk.common.network.config.IRequestApi;
import com.lanbero.gamesdk.common.network.config.IRequestServer;

public class HeartBeatApi implements IRequestServer, IRequestApi {

    @Override
    public String getHost() {
        return "";
    }

    @Override
    public String getApi() {
        return UrlConst.PATH_HEART_BEAT;
    }
}
