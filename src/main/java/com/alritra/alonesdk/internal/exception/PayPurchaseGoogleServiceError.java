package com.alritra.alonesdk.internal.exception;

/**
 * The billing service failed while launching the purchase.
 */
public class PayPurchaseGoogleServiceError extends PayError {
    public PayPurchaseGoogleServiceError(String message) {
        super(29, message);
    }
}
