package com.lanbero.gamesdk.common.network.config;

import com.lanbero.gamesdk.common.network.model.HttpHeaders;
import com.lanbero.gamesdk.common.network.model.HttpParams;

/**
 * Runs before every request and may add headers or params.
 */
public interface IRequestInterceptor {

    void intercept(String url, String tag, HttpParams params, HttpHeaders headers);
}
