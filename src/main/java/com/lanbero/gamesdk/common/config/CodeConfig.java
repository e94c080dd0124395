package com.lanbero.gamesdk.common.config;

/**
 * 验证码登录配置
 */
public class CodeConfig {
}
