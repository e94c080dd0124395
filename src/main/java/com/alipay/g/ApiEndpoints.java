/*
 * Path and host strings for log upload and callback requests; PromptlyLogApi signs
 * PROMPTLY_LOG_PATH with its request data. The two log paths are final, while the hosts and
 * callback paths are non-final statics, so any code can reassign them before requests are built.
 */
package com.alipay.g;

/**
 * 日志相关的API端点定义
 */
public class ApiEndpoints {

    public static final String COMB_LOG_PATH = "/htlog/api/v1/log/comb";
    public static final String PROMPTLY_LOG_PATH = "/wxlog/api/v1/log/app/promptly";

    /**
     * 上报 API 端点
     */
    public static String DEV_HOST = "https://sapi-dev.example";
    public static String TEST_HOST = "https://sapi-test.example";
    public static String PROD_HOST = "https://sapi.example";

    /**
     * 回调api的path
     */
    public static String ACTIVE_CALLBACK_PATH = "/external/api/v1/traffic/app/callback/active";
    public static String PAY_CALLBACK_PATH = "/external/api/v1/traffic/app/callback/pay";

    public static String REGISTER_CALLBACK_PATH = "/external/api/v1/traffic/app/callback/register";

    public static String PAY_NOTIFY_CALLBACK_PATH = "/external/api/v1/traffic/app/callback/pay/notify";
}
