package com.alritra.alonesdk.internal.exception;

/**
 * The billing service failed while querying product details.
 */
public class PayQuerySkuGoogleServiceError extends PayError {
    public PayQuerySkuGoogleServiceError(String message) {
        super(31, message);
    }
}
