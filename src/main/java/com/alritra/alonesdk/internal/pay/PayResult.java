package com.alritra.alonesdk.internal.pay;

/**
 * Emitted to the pay caller when the channel reports a completed purchase.
 */
public class PayResult {
}
