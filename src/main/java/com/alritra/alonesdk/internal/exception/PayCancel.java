package com.alritra.alonesdk.internal.exception;

/**
 * The user cancelled the purchase flow.
 */
public class PayCancel extends PayFailed {
    public PayCancel(String orderId, String payType, String message) {
        super(25, orderId, payType, message);
    }
}
