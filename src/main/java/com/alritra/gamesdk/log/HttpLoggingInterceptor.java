/*
 * OkHttp interceptor that, unless its level is NONE, logs the method and URL before the request
 * and the status code and body after it, through SDKLog.
 */
package com.alritra.gamesdk.log;

import com.alritra.gamesdk.util.SDKLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request line and, at BODY, the answer's status and body.
 */
public class HttpLoggingInterceptor implements Interceptor {
    public enum Level {NONE, BODY}

    /**
     * The default NONE passes requests through without logging.
     */
    private Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        SDKLog.i("[HTTP]", "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // peekBody copies up to 1 MiB (1 << 20 bytes) without consuming the response, so the
        // caller can still read the whole body.
        SDKLog.i("[HTTP]", "<-- " + response.code() + " " + response.peekBody(1 << 20).string());
        return response;
    }
}
