package com.lanbero.gamesdk.common.config;

/**
 * 防沉迷配置
 */
public class AntiAddictionConfig {
}
