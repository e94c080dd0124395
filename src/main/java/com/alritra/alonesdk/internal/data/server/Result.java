package com.alritra.alonesdk.internal.data.server;

/**
 * Envelope of the alone server's answers: {"code":0,"info":"...","data":{...}}; code 0 is success.
 */
public class Result<T> {
    private int code;
    private String info;
    private T data;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public T getData() {
        return data;
    }
}
