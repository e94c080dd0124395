package com.alritra.alonesdk;

/**
 * Answer of an AloneApi call: error 0 on success, otherwise non-zero.
 */
public interface Callback<T> {
    void call(int error, Response<T> response);
}
