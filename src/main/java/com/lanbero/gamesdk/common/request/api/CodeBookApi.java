/*
 * Describes a request whose host is the out host server from RequestServerManager and whose path
 * is built by Utils.signInitUrl from the code-book path and the map given at construction.
 */
package com.lanbero.gamesdk.common.request.api;

import com.lanbero.gamesdk.common.network.config.IRequestApi;
import com.lanbero.gamesdk.common.network.config.IRequestServer;
import com.lanbero.gamesdk.common.request.RequestServerManager;
import com.lanbero.gamesdk.common.utils.Utils;

import java.util.Map;

public class CodeBookApi implements IRequestServer, IRequestApi {

    private Map<String, Object> map = null;

    public CodeBookApi(Map<String, Object> map){
        this.map = map;
    }

    @Override
    public String getApi() {
        // With no map there is nothing to build the path from, so the path is null.
        if(map == null){
            return null;
        }
        return Utils.signInitUrl(UrlConst.PATH_CODE_BOOK, map);
    }

    @Override
    public String getHost() {
        return RequestServerManager.getInstance().getOutHostServer().getHost();
    }
}
