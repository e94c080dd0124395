/*
 * Collects one request's headers in insertion order. A repeated key keeps only its last value.
 * BaseRequest copies each header onto the OkHttp builder.
 */
package com.lanbero.gamesdk.common.network.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Headers of one request.
 */
public class HttpHeaders {

    private final Map<String, String> headers = new LinkedHashMap<>();

    public void put(String key, String value) {
        headers.put(key, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
