package com.lanbero.gamesdk.common.beans;

/**
 * 小米订单信息
 */
public class XiaoMiPayInfo {
}
