package com.alritra.alonesdk.internal.data.server;

import android.text.TextUtils;

import com.alritra.alonesdk.internal.config.Configs;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;

/**
 * Holds the API client for the configured alone server. Parameters travel in the query, where
 * ApiUtil's signature covers them.
 */
public class ApiHelper {

    public interface Api {
        @POST
        Observable<ResponseBody> post(@Url String url, @QueryMap HashMap<String, String> map);

        @GET
        Observable<ResponseBody> get(@Url String url, @QueryMap HashMap<String, String> map);
    }

    private static final ApiHelper INSTANCE = new ApiHelper();
    private Api api;
    private String server;

    public static ApiHelper get() {
        return INSTANCE;
    }

    public synchronized void refreshApi() {
        server = Configs.pkg().getServer();
        api = ApiUtil.getRetrofit(server).create(Api.class);
    }

    /** Rebuilt when the configured server changed since the last build. */
    public synchronized Api getApi() {
        if (api == null || !TextUtils.equals(server, Configs.pkg().getServer())) {
            refreshApi();
        }
        return api;
    }
}
