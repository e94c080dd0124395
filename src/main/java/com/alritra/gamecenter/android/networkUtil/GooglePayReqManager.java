package com.alritra.gamecenter.android.networkUtil;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.OrderInfo;
import com.alritra.alonesdk.internal.data.server.ApiAdapter;
import com.alritra.alonesdk.internal.data.server.ApiHelper;
import com.alritra.alonesdk.internal.data.server.Result;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import rx.Observable;

/**
 * The alone server's Google Play endpoints. Answers arrive on the main thread.
 */
public class GooglePayReqManager {
    static final String BILLING_POINTS = "alone/v1/googleplay/billing_points";
    static final String ORDER = "alone/v1/googleplay/order";

    private static final GooglePayReqManager INSTANCE = new GooglePayReqManager();

    public static GooglePayReqManager get() {
        return INSTANCE;
    }

    /**
     * The game's product id → Google product id table as the raw answer
     * {"result":{"code":"0","billing_point":"{...}"}}; retried retryTimes times on failure.
     */
    public Observable<String> getGoogleBillings(int retryTimes) {
        return ApiAdapter.Builder.anApiAdapter()
                .withMap(common(new HashMap<>()))
                .withUrl(BILLING_POINTS)
                .withRetryTimes(retryTimes)
                .withApi(ApiHelper.get().getApi())
                .build()
                .get();
    }

    /** Verifies (action "verify") or redelivers a purchase; data carries the platform order id. */
    public Observable<Result<OrderInfo>> order(HashMap<String, String> params) {
        return ApiAdapter.Builder.anApiAdapter()
                .withMap(common(params))
                .withUrl(ORDER)
                .withApi(ApiHelper.get().getApi())
                .build()
                .post()
                .map(body -> new Gson().<Result<OrderInfo>>fromJson(body, new TypeToken<Result<OrderInfo>>() {
                }.getType()));
    }

    private HashMap<String, String> common(HashMap<String, String> map) {
        map.put("appId", Configs.pkg().getAppId());
        map.put("clientId", Configs.pkg().getClientId());
        map.put("payType", "googleiab.v3");
        return map;
    }
}
