/*
 * Builds the pay server's order-creation request. The constructor copies four string entries from
 * a map, and getApi appends them as query parameters to a fixed path on the shared outbound host.
 */
package com.lanbero.pay.request;

import com.lanbero.gamesdk.common.network.config.IRequestApi;
import com.lanbero.gamesdk.common.network.config.IRequestServer;
import com.lanbero.gamesdk.common.request.RequestServerManager;

import java.util.Map;

public class CreateBasicOrderApi implements IRequestServer, IRequestApi{

    public String combGameId;
    public String content;
    public String sign;
    public String timestamp;
    public CreateBasicOrderApi(Map<String, Object> map){
        combGameId = (String) map.get("gameId");
        content = (String) map.get("content");
        sign = (String) map.get("sign");
        timestamp = (String) map.get("timestamp");
    }

    @Override
    public String getHost() {
        return RequestServerManager.getInstance().getOutHostServer().getHost();
    }
    @Override
    public String getApi() {
        // A field that is null because its map entry was missing appears in the query as the text
        // null.
        return "/comb-pay-server/api/v1/order/create?gameId="+combGameId
                +"&content="+content+"&sign="+sign+"&timestamp="+timestamp;
    }
}
