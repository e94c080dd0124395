package com.lanbero.gamesdk.common.config;

/**
 * 分享配置
 */
public class ShareConfig {
}
