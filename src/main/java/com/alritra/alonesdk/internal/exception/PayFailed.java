/*
 * A payment failure that carries the order id and pay type. The public constructor answers code
 * 24, equal to PAY_FAILED, while subclasses such as PayCancel pass their own code.
 */
package com.alritra.alonesdk.internal.exception;

/**
 * The channel's purchase flow failed.
 */
public class PayFailed extends PayError {
    public final String orderId;
    public final String payType;

    public PayFailed(String orderId, String payType, String message) {
        this(24, orderId, payType, message);
    }

    protected PayFailed(int code, String orderId, String payType, String message) {
        super(code, message);
        this.orderId = orderId;
        this.payType = payType;
    }
}
