package com.lanbero.gamesdk.common.beans;

/**
 * 微信订单信息
 */
public class WxPayInfo {
}
