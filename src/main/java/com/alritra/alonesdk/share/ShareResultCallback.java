package com.alritra.alonesdk.share;

/**
 * Outcome of a share; code is one of SDKLogEventKey.ShareEventKey's error codes.
 */
public interface ShareResultCallback<T> {
    void onShareSuccess(T content);

    void onShareFail(T content, String code, String msg);
}
