/*
 * Describes the real-name check request to the user-center check path, sent to the out-host
 * server, for the user id read from the stored "userinfo" object.
 */
package com.lanbero.realname.request;

import com.lanbero.gamesdk.common.beans.UserInfo;
import com.lanbero.gamesdk.common.network.config.IRequestApi;
import com.lanbero.gamesdk.common.network.config.IRequestServer;
import com.lanbero.gamesdk.common.request.RequestServerManager;
import com.lanbero.gamesdk.common.utils.Utils;

public class CheckRealNameApi implements IRequestServer, IRequestApi {


    private String uniqueId;

    /**
     * uniqueId is the stored "userinfo" user's id, or empty when none is stored.
     */
    public CheckRealNameApi() {
        UserInfo userInfo = Utils.getObjectByKey("userinfo", UserInfo.class);
        if (userInfo == null) {
            uniqueId = "";
        } else {
            uniqueId = userInfo.getUniqueId();
        }
    }

    @Override
    public String getHost() {
        // The host is looked up on each call, so it follows whatever out-host server
        // RequestServerManager holds at that moment.
        return RequestServerManager.getInstance().getOutHostServer().getHost();
    }

    @Override
    public String getApi() {
        return UrlConst.PATH_USER_CENTER_CHECK_NAME;
    }
}
