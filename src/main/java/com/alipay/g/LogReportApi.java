package com.alipay.g;

import com.lanbero.gamesdk.common.network.config.IRequestApi;
import com.lanbero.gamesdk.common.network.config.IRequestServer;
import com.lanbero.gamesdk.common.request.RequestServerManager;

/**
 * Batch log upload: the comb log path on the out-platform server host.
 */
public class LogReportApi implements IRequestServer, IRequestApi {

    @Override
    public String getApi() {
        return ApiEndpoints.COMB_LOG_PATH;
    }

    @Override
    public String getHost() {
        return RequestServerManager.getInstance().getOutPlatformServer().getHost();
    }
}
