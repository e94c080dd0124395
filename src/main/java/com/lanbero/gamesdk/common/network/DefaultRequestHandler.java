package com.lanbero.gamesdk.common.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns a server answer into the listener's type with Gson. A non-2xx status, an empty body or a
 * body that does not parse is a failure.
 */
public class DefaultRequestHandler {

    private final Gson gson = new Gson();

    public DefaultRequestHandler(Context context) {
        // Parsing needs no context.
    }

    public Object requestSucceed(Response response, Type type) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + response.request().url());
        }
        ResponseBody body = response.body();
        String text = body == null ? "" : body.string();
        Object result;
        try {
            result = gson.fromJson(text, type);
        } catch (JsonParseException e) {
            throw new IOException("Unreadable answer from " + response.request().url() + ": " + text, e);
        }
        if (result == null) {
            throw new IOException("Empty answer from " + response.request().url());
        }
        return result;
    }
}
