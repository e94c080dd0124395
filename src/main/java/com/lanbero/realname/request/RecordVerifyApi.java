/*
 * Describes the request to the user-center verify-record path; unlike the anti-addiction requests,
 * which return an empty host, its host is read from the out user-center server on each call.
 */
package com.lanbero.realname.request;

import com.lanbero.gamesdk.common.network.config.IRequestApi;
import com.lanbero.gamesdk.common.network.config.IRequestServer;
import com.lanbero.gamesdk.common.request.RequestServerManager;

public class RecordVerifyApi implements IRequestServer, IRequestApi {

    @Override
    public String getHost() {
        return RequestServerManager.getInstance().getOutUserCenterServer().getHost();
    }

    @Override
    public String getApi() {
        return UrlConst.PATH_RECORD_VERIFY;
    }
}
