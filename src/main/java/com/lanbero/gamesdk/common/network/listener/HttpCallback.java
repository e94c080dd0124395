package com.lanbero.gamesdk.common.network.listener;

/**
 * Forwards to a wrapped listener; the answer is parsed into the wrapped listener's type.
 */
public class HttpCallback<T> implements OnHttpListener<T> {

    private final OnHttpListener<T> listener;

    public HttpCallback(OnHttpListener<T> listener) {
        this.listener = listener;
    }

    public OnHttpListener<T> getListener() {
        return listener;
    }

    @Override
    public void onSucceed(T result) {
        if (listener != null) {
            listener.onSucceed(result);
        }
    }

    @Override
    public void onFail(Exception e) {
        if (listener != null) {
            listener.onFail(e);
        }
    }
}
