/*
 * Describes the login request: its host comes from the shared outer host server, and its path is
 * signed with the parameter map passed in. getApi returns null when no map was given.
 */
package com.lanbero.user.request;

import com.lanbero.gamesdk.common.network.config.IRequestApi;
import com.lanbero.gamesdk.common.network.config.IRequestServer;
import com.lanbero.gamesdk.common.request.RequestServerManager;
import com.lanbero.gamesdk.common.utils.Utils;

import java.util.Map;

public class UserLoginApi implements IRequestServer, IRequestApi {
    private Map<String, Object> map = null;

    public UserLoginApi(Map<String, Object> map) {
        this.map = map;
    }


    @Override
    public String getHost() {
        return RequestServerManager.getInstance().getOutHostServer().getHost();
    }

    @Override
    public String getApi() {
        if (map != null) {
            return Utils.signUrl("/comb-login-server/api/v1/login", map);
        }
        return null;
    }
}
