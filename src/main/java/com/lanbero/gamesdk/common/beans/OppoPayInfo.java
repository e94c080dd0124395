package com.lanbero.gamesdk.common.beans;

/**
 * Oppo订单信息
 */
public class OppoPayInfo {
}
