package com.lanbero.gamesdk.common.config;

/**
 * 支付配置
 */
public class PayConfig {
}
