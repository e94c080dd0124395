package com.alritra.alonesdk.internal.data.info;

/**
 * The server's answer to an order verification.
 */
public class OrderInfo {
    public String platformOrderId;
}
