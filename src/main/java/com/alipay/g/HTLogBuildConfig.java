package com.alipay.g;

/**
 * 日志构建配置类
 */
public final class HTLogBuildConfig {

    // 调试标志
    public static final boolean DEBUG = false;

    // 包名
    public static final String PACKAGE_NAME = "com.lanbero.htlog";

    // 构建类型
    public static final String BUILD_TYPE = "release";
}
