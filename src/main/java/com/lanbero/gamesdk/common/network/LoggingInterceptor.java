/*
 * An OkHttp interceptor that logs every request and answer through Log at debug level. It prints
 * nothing unless a log adapter has been added. It passes the request on unchanged and hands the
 * response back, so it only observes.
 */
package com.lanbero.gamesdk.common.network;

import com.lanbero.gamesdk.common.logs.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request (method, URL, body) and its answer (status, time, body) through Log.
 */
public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "EasyHttp";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String body = "";
        if (request.body() != null) {
            // The body is written into a separate buffer so its text can be logged; the request
            // itself is sent as it was.
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            body = " body=" + buffer.readUtf8();
        }
        Log.d(TAG, request.method() + " " + request.url() + body);
        // The time spans the rest of the chain, including the network round trip.
        long start = System.currentTimeMillis();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(TAG, "failed " + request.url() + ": " + e);
            // The exception is rethrown after logging so that BaseRequest's retry logic still sees
            // the failure.
            throw e;
        }
        // peekBody copies at most 64 * 1024 = 65536 bytes without consuming the body, so the
        // handler can still read the whole answer.
        Log.d(TAG, response.code() + " " + request.url() + " (" + (System.currentTimeMillis() - start)
                + "ms) " + response.peekBody(64 * 1024).string());
        return response;
    }
}
