package com.alritra.alonesdk.internal.exception;

/**
 * The billing service found no details for the product.
 */
public class PayQuerySkuFailedError extends PayError {
    public PayQuerySkuFailedError(String message) {
        super(30, message);
    }
}
