package com.lanbero.gamesdk.common.network.listener;

/**
 * Receives a request's outcome on the main thread. T is the type the answer is parsed into.
 */
public interface OnHttpListener<T> {

    void onSucceed(T result);

    void onFail(Exception e);
}
