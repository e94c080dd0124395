package com.alritra.alonesdk.internal.exception;

/**
 * The product is already owned and not yet consumed.
 */
public class PayItemAlreadyOwnedError extends PayError {
    public PayItemAlreadyOwnedError(String message) {
        super(27, message);
    }
}
