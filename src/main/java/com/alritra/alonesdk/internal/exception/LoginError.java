package com.alritra.alonesdk.internal.exception;

/**
 * A channel sign-in failed or was cancelled.
 */
public class LoginError extends Exception {
    public LoginError(String message) {
        super(message);
    }
}
