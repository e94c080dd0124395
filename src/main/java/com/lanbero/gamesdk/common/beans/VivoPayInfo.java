package com.lanbero.gamesdk.common.beans;

/**
 * VIVO订单信息
 */
public class VivoPayInfo {
}
