package com.lanbero.gamesdk.common.config;

/**
 * 广告配置
 */
public class AdConfig {
}
