package com.alritra.alonesdk.share;

/**
 * Sharing through the channel that supports it (Facebook).
 */
public interface ShareService {
    <T extends TyShareBaseContent> void share(T content, ShareResultCallback<T> callback);
}
