package com.alritra.alonesdk.internal.exception;

/**
 * The server has no billing point for the product.
 */
public class PayNoBillingPointError extends PayError {
    public PayNoBillingPointError(String message) {
        super(28, message);
    }
}
