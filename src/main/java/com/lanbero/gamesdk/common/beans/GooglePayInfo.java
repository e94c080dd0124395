package com.lanbero.gamesdk.common.beans;

/**
 * Google支付订单信息
 */
public class GooglePayInfo {
}
