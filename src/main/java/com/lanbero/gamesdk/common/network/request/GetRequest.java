/*
 * Collects the api object's fields into HttpParams in addParams and builds an OkHttp GET in build.
 * build appends every entry of the HttpParams it is given to the url's query as text.
 */
package com.lanbero.gamesdk.common.network.request;

import com.lanbero.gamesdk.common.network.annotation.HttpRename;
import com.lanbero.gamesdk.common.network.lifecycle.ActivityLifecycle;
import com.lanbero.gamesdk.common.network.model.HttpParams;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A GET request: the api object's non-null fields go into the query, named by @HttpRename or by
 * the field name.
 */
public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(ActivityLifecycle lifecycle) {
        super(lifecycle);
    }

    @Override
    void addParams(HttpParams params) throws Exception {
        // Walks up to, but not including, Object, so fields inherited from superclasses are sent
        // too.
        for (Class<?> c = api.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static fields and synthetic fields, such as an inner class's reference to its
                // outer instance, are not request data.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                // Needed to read private fields; any reflection failure is thrown out of
                // addParams.
                field.setAccessible(true);
                Object value = field.get(api);
                // A null field is left out of the query rather than sent as "null".
                if (value != null) {
                    HttpRename rename = field.getAnnotation(HttpRename.class);
                    params.put(rename != null ? rename.value() : field.getName(), value);
                }
            }
        }
    }

    @Override
    Request.Builder build(String url, HttpParams params) {
        // HttpUrl.get throws IllegalArgumentException on a malformed url; the parameters are added
        // after any query the url already has, percent-encoded.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> param : params.getParams().entrySet()) {
            builder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        return new Request.Builder().url(builder.build()).get();
    }
}
