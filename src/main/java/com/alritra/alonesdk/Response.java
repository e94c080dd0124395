package com.alritra.alonesdk;

/**
 * Result code, message and data of an AloneApi answer.
 */
public class Response<T> {
    public int code;
    public String msg;
    public T data;

    public static <T> Response<T> fromData(int code, String msg, T data) {
        Response<T> response = new Response<>();
        response.code = code;
        response.msg = msg;
        response.data = data;
        return response;
    }

    /** The message is left empty. */
    public static <T> Response<T> fromData(int code, T data) {
        return fromData(code, "", data);
    }

    /** The message is the throwable's message; data stays null. */
    public static <T> Response<T> fromThrowable(int code, Throwable e) {
        return fromData(code, e.getMessage(), null);
    }
}
