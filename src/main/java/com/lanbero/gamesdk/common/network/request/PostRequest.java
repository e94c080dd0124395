/*
 * Builds an OkHttp POST whose body is set by the last json or body call. build ignores the params
 * it is given, so only that body is sent.
 */
package com.lanbero.gamesdk.common.network.request;

import com.google.gson.Gson;
import com.lanbero.gamesdk.common.network.lifecycle.ActivityLifecycle;
import com.lanbero.gamesdk.common.network.model.HttpParams;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST request: json(..) sends JSON, body(String) sends the text as it is.
 */
public class PostRequest extends BaseRequest<PostRequest> {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType TEXT = MediaType.get("text/plain; charset=utf-8");

    /**
     * With no json or body call, the POST carries an empty body with no content type.
     */
    private RequestBody requestBody = RequestBody.create(null, new byte[0]);

    public PostRequest(ActivityLifecycle lifecycle) {
        super(lifecycle);
    }

    public PostRequest json(String json) {
        // Each json or body call replaces the previous body.
        requestBody = RequestBody.create(JSON, json);
        return this;
    }

    public PostRequest json(Map<String, Object> map) {
        // Uses Gson's default settings; a null map gives the text "null".
        return json(new Gson().toJson(map));
    }

    public PostRequest body(String text) {
        requestBody = RequestBody.create(TEXT, text);
        return this;
    }

    @Override
    Request.Builder build(String url, HttpParams params) {
        return new Request.Builder().url(url).post(requestBody);
    }
}
