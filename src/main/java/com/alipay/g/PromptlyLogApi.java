/*
 * Request descriptor for the prompt log endpoint: getHost takes the host of RequestServerManager's
 * out-platform server, and getApi returns PROMPTLY_LOG_PATH signed with the supplied data map, or
 * null when the map is null.
 */
package com.alipay.g;

import com.lanbero.gamesdk.common.network.config.IRequestApi;
import com.lanbero.gamesdk.common.network.config.IRequestServer;
import com.lanbero.gamesdk.common.request.RequestServerManager;
import com.lanbero.gamesdk.common.utils.Utils;

import java.util.Map;

public class PromptlyLogApi implements IRequestServer, IRequestApi {

    private Map data = null;

    public PromptlyLogApi(Map data) {
        this.data = data;
    }
    @Override
    public String getApi() {
        if (data != null) {
            return Utils.signUrl(ApiEndpoints.PROMPTLY_LOG_PATH, data);
        }
        return null;
    }

    @Override
    public String getHost() {
        return RequestServerManager.getInstance().getOutPlatformServer().getHost();
    }

}
