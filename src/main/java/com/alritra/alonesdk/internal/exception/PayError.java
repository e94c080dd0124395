package com.alritra.alonesdk.internal.exception;

/**
 * A payment failure; code is the AloneApi.pay response code it is answered with.
 */
public class PayError extends Exception {
    public final int code;

    public PayError(String message) {
        this(26, message);
    }

    protected PayError(int code, String message) {
        super(message);
        this.code = code;
    }
}
