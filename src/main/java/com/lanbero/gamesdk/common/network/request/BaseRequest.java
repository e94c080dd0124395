/*
 * Runs a request in several steps: it resolves the URL, gathers params and headers (the subclass
 * first, then the global interceptor) and lets the subclass build the OkHttp request. It then
 * enqueues the call and retries network failures. Each answer is parsed with the configured
 * handler into the type read from the listener's generic declaration. Every outcome, including
 * setup errors, reaches the listener on the main thread through deliver, unless the lifecycle's
 * activity has been destroyed.
 */
package com.lanbero.gamesdk.common.network.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanbero.gamesdk.common.network.EasyConfig;
import com.lanbero.gamesdk.common.network.config.IRequestApi;
import com.lanbero.gamesdk.common.network.config.IRequestServer;
import com.lanbero.gamesdk.common.network.lifecycle.ActivityLifecycle;
import com.lanbero.gamesdk.common.network.listener.HttpCallback;
import com.lanbero.gamesdk.common.network.listener.OnHttpListener;
import com.lanbero.gamesdk.common.network.model.HttpHeaders;
import com.lanbero.gamesdk.common.network.model.HttpParams;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What GET and POST share: the URL (api host, or the EasyConfig server when empty, + path), the
 * interceptor, the retries, the parse into the listener's type and delivery on the main thread.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {

    /**
     * May be null, in which case answers are always delivered.
     */
    private final ActivityLifecycle lifecycle;
    protected IRequestApi api;

    BaseRequest(ActivityLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    /**
     * Returns the concrete subclass type so chained calls keep the GET or POST builder's own
     * methods.
     */
    @SuppressWarnings("unchecked")
    public R api(IRequestApi api) {
        this.api = api;
        return (R) this;
    }

    /**
     * Builds the request for url; params are what the interceptor saw.
     */
    abstract Request.Builder build(String url, HttpParams params) throws Exception;

    /**
     * Params of the request before the interceptor runs.
     */
    void addParams(HttpParams params) throws Exception {
    }

    public <T> void request(final OnHttpListener<T> listener) {
        final EasyConfig config;
        final Call call;
        try {
            config = EasyConfig.getInstance();
            // An api that also implements IRequestServer picks its own host; null or "" falls back
            // to the EasyConfig server.
            String host = api instanceof IRequestServer ? ((IRequestServer) api).getHost() : null;
            if (TextUtils.isEmpty(host)) {
                host = config.getServer().getHost();
            }
            String path = api.getApi();
            String url = host + (path == null ? "" : path);
            HttpParams params = new HttpParams();
            HttpHeaders headers = new HttpHeaders();
            // The order matters: the subclass's params go in before the interceptor runs, so the
            // interceptor sees and can extend them, and build runs last so the request carries
            // both.
            addParams(params);
            if (config.getInterceptor() != null) {
                config.getInterceptor().intercept(url, api.getClass().getSimpleName(), params, headers);
            }
            Request.Builder builder = build(url, params);
            // header() replaces any same-named header that build set, so the interceptor's value
            // wins.
            for (Map.Entry<String, String> header : headers.getHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            call = config.getClient().newCall(builder.build());
        } catch (Exception e) {
            deliver(listener, null, e);
            return;
        }
        final Type type = resultType(listener);
        call.enqueue(new Callback() {
            // The same Callback is reused for each clone, so this count spans all attempts; with a
            // retry count of 2, a call is sent at most 3 times.
            private int retries;

            @Override
            public void onFailure(Call failed, IOException e) {
                // Only transport failures arrive here. Non-2xx answers come through onResponse and
                // are not retried, and neither are canceled calls.
                if (!failed.isCanceled() && retries < config.getRetryCount()) {
                    retries++;
                    try {
                        // The sleep blocks the OkHttp callback thread for the configured number of
                        // milliseconds before the resend.
                        Thread.sleep(config.getRetryTime());
                    } catch (InterruptedException ignored) {
                        Thread.currentThread().interrupt();
                    }
                    // An OkHttp Call can run only once, so the retry enqueues a clone of it.
                    failed.clone().enqueue(this);
                    return;
                }
                deliver(listener, null, e);
            }

            @Override
            public void onResponse(Call done, Response response) {
                // try-with-resources closes the response after the handler has read it, whether
                // parsing succeeds or throws.
                try (Response r = response) {
                    deliver(listener, config.getHandler().requestSucceed(r, type), null);
                } catch (Exception e) {
                    deliver(listener, null, e);
                }
            }
        });
    }

    /**
     * Calls the listener on the main thread, unless the request's activity is gone by then.
     */
    @SuppressWarnings("unchecked")
    private <T> void deliver(final OnHttpListener<T> listener, final Object result, final Exception error) {
        // Both outcomes are posted to the main looper, whichever thread produced them.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The check runs on the main thread at delivery time, so an activity destroyed
                // while the request was in flight gets nothing.
                if (lifecycle != null && lifecycle.isDestroyed()) {
                    return;
                }
                if (error != null) {
                    listener.onFail(error);
                } else {
                    listener.onSucceed((T) result);
                }
            }
        });
    }

    /**
     * The T of the listener's OnHttpListener (or HttpCallback) type; an HttpCallback is looked
     * through to the listener it wraps. Object when the type is not written down.
     */
    static Type resultType(OnHttpListener<?> listener) {
        // An HttpCallback chain is unwrapped down to the innermost listener, because that
        // listener's declaration carries the wanted type.
        Object target = listener;
        while (target instanceof HttpCallback && ((HttpCallback<?>) target).getListener() != null) {
            target = ((HttpCallback<?>) target).getListener();
        }
        // The loop walks from the listener's class up through its superclasses, looking at each
        // class's generic interfaces and generic superclass. For example, an anonymous
        // OnHttpListener<HttpData<LoginData>> yields HttpData<LoginData>.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type[] interfaces = c.getGenericInterfaces();
            Type[] supertypes = new Type[interfaces.length + 1];
            System.arraycopy(interfaces, 0, supertypes, 0, interfaces.length);
            supertypes[interfaces.length] = c.getGenericSuperclass();
            for (Type t : supertypes) {
                if (t instanceof ParameterizedType) {
                    ParameterizedType p = (ParameterizedType) t;
                    Type arg = p.getActualTypeArguments()[0];
                    // A bare type variable, as in a plain new HttpCallback<Foo>(null), holds no
                    // concrete type and is skipped.
                    if ((p.getRawType() == OnHttpListener.class || p.getRawType() == HttpCallback.class)
                            && !(arg instanceof java.lang.reflect.TypeVariable)) {
                        return arg;
                    }
                }
            }
        }
        // With no concrete type found, Gson parses the answer into generic maps and lists.
        return Object.class;
    }
}
