/*
 * Holds string constants for SDK logging: top-level parameter keys and values, and nested groups
 * of event names for login, pay, init and share, plus login tips values and interface-type values.
 * Nothing here runs; callers read the constants by name. Almost every event name follows
 * sdk_c_<action>_<outcome>, where the outcome is start, succ or fail, so one operation's start can
 * be matched with its result. Init uses start and end, and share adds end and cancel outcomes. The
 * key text sdk_c_framework is also set as a common parameter in GASDKMnanger.init.
 */
package com.alritra.alonesdk.internal.log.gasdk;

/**
 * Every field of an interface is implicitly public, static and final, and each one here is a
 * compile-time constant, so callers embed the text when they compile and must be recompiled after
 * a value changes.
 */
public interface SDKLogEventKey {

    /**
     * What gets logged is the value text, not the field name: renaming a field leaves the logged
     * key unchanged, while editing a value changes it.
     */
    String SDK_SP1_DATA = "sdk_sp1_data";
    /**
     * 初始化耗时
     */
    String SDK_INIT_DURATION_TIME = "sdk_init_duration_time";
    /**
     * sp2参数
     */
    String SDK_SP2_DATA = "sdk_sp2_data";
    /**
     * userId
     */
    String SDK_USER_ID = "sdk_user_id";

    /**
     * Key for the event type; the two constants after it are value texts, normal and abnormal, not
     * further keys.
     */
    String SDK_EVENT_TYPE = "sdk_event_type";

    String SDK_EVENT_TYPE_NORMAL = "normal";

    String SDK_EVENT_TYPE_ABNORMAL = "abnormal";

    /**
     * Key for a tips entry; the TipsKey group just below holds two login value texts,
     * silence_login and formal_login.
     */
    String SDK_EVENT_TIPS = "sdk_event_tips";

    /**
     * Nested interfaces are implicitly static, so a member is reached as
     * SDKLogEventKey.TipsKey.FORMAL_LOGIN with no instance.
     */
    interface TipsKey {
        String SILENTCE_LOGIN = "silence_login";
        String FORMAL_LOGIN = "formal_login";
    }

    /**
     * 代码行
     */
    String SDK_CODE_LINE = "sdk_code_line";
    /**
     * 账号绑定方式
     */
    String SDK_BIND_TYPE = "sdk_bind_type";
    /**
     * userId路径
     */
    String SDK_USER_ID_PATH = "sdk_user_id_path";
    /**
     * 校验类型
     */
    String SDK_CHECK_TYPE = "sdk_check_type";
    /**
     * session id
     */
    String SDK_SESSION_ID = "sdk_session_id";
    /**
     * productID
     */
    String SDK_PRODUCT_ID = "sdk_product_id";
    /**
     * 支付方式
     */
    String SDK_PAY_TYPE = "sdk_pay_type";
    /**
     * 支付状态
     */
    String SDK_PAY_STATUS = "sdk_pay_status";
    /**
     * 单价精度
     */
    String SDK_SUCC_PRICE_AMOUNT = "sdk_succ_price_amount";
    /**
     * 单价单位
     */
    String SDK_SUCC_CUURENCY = "sdk_succ_currency";
    /**
     * 单价价格毫
     */
    String SDK_SUCC_PRICE = "sdk_succ_price";
    /**
     * 订单状态
     */
    String SDK_ORDER_STATUS = "sdk_order_status";
    /**
     * 接口类型
     */
    String SDK_INTERFACE_TYPE = "sdk_interface_type";
    /**
     * GAMESDK内 订单id
     */
    String SDK_ORDER_ID = "sdk_order_id";
    /**
     * 游戏自己定义订单id
     */
    String SDK_GAME_ORDER_ID = "sdk_game_order_id";
    /**
     * 计费点
     */
    String SDK_BILLING_POINT = "sdk_billing_point";
    /**
     * 错误码
     */
    String SDK_ERROR_CODE = "sdk_error_code";
    /**
     * 错误信息
     */
    String SDK_ERROR_MSG = "sdk_error_msg";

    /**
     * 第三方支付返回的错误码
     */
    String SDK_CHANNEL_ERROR_CODE = "sdk_channel_error_code";
    /**
     * 第三方支付返回的错误信息
     */
    String SDK_CHANNEL_ERROR_MSG = "sdk_channel_error_msg";
    /**
     * 消耗完成组装信息
     */
    String SDK_CHANNEL_ORDER_INFO = "sdk_channel_order_info";
    /**
     * 商品价格
     */
    String SDK_PRODUCT_PRICE = "sdk_product_price";
    /**
     * 商品个数
     */
    String SDK_PRODUCT_COUNT = "sdk_product_count";

    /**
     * 手机号登陆验证方式
     */
    String SDK_CODE_TYPE = "sdk_send_sms_code_purpose";
    /**
     * GPA支付渠道订单id
     */
    String SDK_CHANNEL_ORDER_ID = "sdk_channel_order_id";
    /**
     * GPA支付渠道购买时间
     */
    String SDK_CHANNEL_PURCHASE_TIME = "sdk_channel_purchase_time";
    /**
     * GPA支付渠道采购token
     */
    String SDK_CHANNEL_PURCHASE_TOKEN = "sdk_channel_purchase_token";
    /**
     * GPA渠道商品信息
     */
    String SDK_CHANNEL_PRODUCT_INFO = "sdk_channel_product_info";

    /**
     * 订单参数trackId
     */
    String SDK_ORDER_TRACK_ID = "sdk_order_track_id";

    /**
     * 登陆参数trackId
     */
    String SDK_LOGIN_TRACK_ID = "sdk_login_track_id";

    /**
     * 渠道登陆类型
     */
    String SDK_LOGIN_CHANNEL_TYPE = "sdk_login_channel_type";

    /**
     * 游戏自定义渠道id
     */
    String SDK_LOGIN_TYPE = "sdk_login_type";

    /**
     * 计费来源 channel
     */
    String SDK_C_FRAMEWORK = "sdk_c_framework";
    /**
     * 校验
     */
    String SDK_VERIFY = "sdk_c_verify";
    /**
     * 默认
     */
    String SDK_DEFAULT_CODE = "defualt_params";
    /**
     * 异常参数
     */
    String SDK_EXCEPTION_CODE = "exception_params";

    /**
     * Like SDK_C_FRAMEWORK and SDK_VERIFY, this parameter key carries the sdk_c_ prefix that the
     * event names below also use.
     */
    String SDK_C_SCENE = "sdk_c_scene";

    //LOGIN 事件类型
    interface LoginEventKey {
        /**
         * Overall login outcome, the first of fourteen start/succ/fail trios in this group, which
         * ends with a single logout event.
         */
        String SDK_LOGIN_START = "sdk_c_login_start";
        String SDK_LOGIN_SUCC = "sdk_c_login_succ";
        String SDK_LOGIN_FAIL = "sdk_c_login_fail";

        /**
         * Channel-side steps: fetching channel info, then logging in through the channel, each
         * with three outcomes.
         */
        String SDK_GET_CHANNEL_INFO_START = "sdk_c_get_channel_info_start";
        String SDK_GET_CHANNEL_INFO_SUCC = "sdk_c_get_channel_info_succ";
        String SDK_GET_CHANNEL_INFO_FAIL = "sdk_c_get_channel_info_fail";

        String SDK_LOGIN_BY_CHANNEL_START = "sdk_c_login_by_channel_start";
        String SDK_LOGIN_BY_CHANNEL_SUCC = "sdk_c_login_by_channel_succ";
        String SDK_LOGIN_BY_CHANNEL_FAIL = "sdk_c_login_by_channel_fail";

        String SDK_CHECK_SNSINFO_START = "sdk_c_check_snsinfo_start";
        String SDK_CHECK_SNSINFO_SUCC = "sdk_c_check_snsinfo_succ";
        String SDK_CHECK_SNSINFO_FAIL = "sdk_c_check_snsinfo_fail";

        /**
         * Same action as the trio above with by_sdkserver put before the outcome, giving
         * sdk_c_check_snsinfo_by_sdkserver_start; the bind, token, send-SMS and check-SMS trios
         * below pair up the same way.
         */
        String SDK_CHECK_SNSINFO_BY_SDKSERVER_START = "sdk_c_check_snsinfo_by_sdkserver_start";
        String SDK_CHECK_SNSINFO_BY_SDKSERVER_SUCC = "sdk_c_check_snsinfo_by_sdkserver_succ";
        String SDK_CHECK_SNSINFO_BY_SDKSERVER_FAIL = "sdk_c_check_snsinfo_by_sdkserver_fail";

        String SDK_LOGIN_BY_SDKSERVER_START = "sdk_c_login_by_sdkserver_start";
        String SDK_LOGIN_BY_SDKSERVER_SUCC = "sdk_c_login_by_sdkserver_succ";
        String SDK_LOGIN_BY_SDKSERVER_FAIL = "sdk_c_login_by_sdkserver_fail";

        String SDK_BIND_START = "sdk_c_bind_start";
        String SDK_BIND_SUCC = "sdk_c_bind_succ";
        String SDK_BIND_FAIL = "sdk_c_bind_fail";

        String SDK_BIND_BY_SDKSERVER_START = "sdk_c_bind_by_sdkserver_start";
        String SDK_BIND_BY_SDKSERVER_SUCC = "sdk_c_bind_by_sdkserver_succ";
        String SDK_BIND_BY_SDKSERVER_FAIL = "sdk_c_bind_by_sdkserver_fail";

        /**
         * Token login is sdk_c_login_by_token_<outcome>; its server variant adds a second by_
         * segment, as in sdk_c_login_by_token_by_sdkserver_succ.
         */
        String SDK_LOGIN_BY_TOKEN_START = "sdk_c_login_by_token_start";
        String SDK_LOGIN_BY_TOKEN_SUCC = "sdk_c_login_by_token_succ";
        String SDK_LOGIN_BY_TOKEN_FAIL = "sdk_c_login_by_token_fail";

        String SDK_LOGIN_BY_TOKEN_BY_SDKSERVER_START = "sdk_c_login_by_token_by_sdkserver_start";
        String SDK_LOGIN_BY_TOKEN_BY_SDKSERVER_SUCC = "sdk_c_login_by_token_by_sdkserver_succ";
        String SDK_LOGIN_BY_TOKEN_BY_SDKSERVER_FAIL = "sdk_c_login_by_token_by_sdkserver_fail";

        /**
         * SMS code sending and checking; the related key SDK_CODE_TYPE above has the text
         * sdk_send_sms_code_purpose, which does not match its field name.
         */
        String SDK_SEND_SMS_CODE_START = "sdk_c_send_sms_code_start";
        String SDK_SEND_SMS_CODE_SUCC = "sdk_c_send_sms_code_succ";
        String SDK_SEND_SMS_CODE_FAIL = "sdk_c_send_sms_code_fail";

        String SDK_SEND_SMS_CODE_BY_SDKSERVER_START = "sdk_c_send_sms_code_by_sdkserver_start";
        String SDK_SEND_SMS_CODE_BY_SDKSERVER_SUCC = "sdk_c_send_sms_code_by_sdkserver_succ";
        String SDK_SEND_SMS_CODE_BY_SDKSERVER_FAIL = "sdk_c_send_sms_code_by_sdkserver_fail";

        String SDK_CHECK_SMS_CODE_START = "sdk_c_check_sms_code_start";
        String SDK_CHECK_SMS_CODE_SUCC = "sdk_c_check_sms_code_succ";
        String SDK_CHECK_SMS_CODE_FAIL = "sdk_c_check_sms_code_fail";

        String SDK_CHECK_SMS_CODE_BY_SDKSERVER_START = "sdk_c_check_sms_code_by_sdkserver_start";
        String SDK_CHECK_SMS_CODE_BY_SDKSERVER_SUCC = "sdk_c_check_sms_code_by_sdkserver_succ";
        String SDK_CHECK_SMS_CODE_BY_SDKSERVER_FAIL = "sdk_c_check_sms_code_by_sdkserver_fail";

        /**
         * The only login event with no start, succ or fail suffix.
         */
        String SDK_LOGOUT = "sdk_c_logout";

    }

    //PAY 事件类型
    interface PayEventKey {
        /**
         * Pay events: the sp1 and sp2 saves and a Google Pay begin-fail event stand alone, and the
         * rest come in start/succ/fail trios.
         */
        String SDK_SAVE_SP1 = "sdk_c_save_sp1";
        /**
         * Order creation trio, followed by the request to the pay channel and then the charge
         * steps.
         */
        String SDK_ORDER_START = "sdk_c_order_start";
        String SDK_ORDER_SUCC = "sdk_c_order_succ";
        String SDK_ORDER_FAIL = "sdk_c_order_fail";
        String SDK_REQUEST_CHANNEL_PAY_START = "sdk_c_request_channel_pay_start";
        String SDK_REQUEST_CHANNEL_PAY_SUCC = "sdk_c_request_channel_pay_succ";
        String SDK_REQUEST_CHANNEL_PAY_FAIL = "sdk_c_request_channel_pay_fail";
        String SDK_CHARGE_START = "sdk_c_charge_start";
        String SDK_CHARGE_SUCC = "sdk_c_charge_succ";
        String SDK_CHARGE_FAIL = "sdk_c_charge_fail";
        /**
         * Charge done by the SDK server, then the charge callback, each with three outcomes.
         */
        String SDK_CHARGE_BY_SDKSERVER_START = "sdk_c_charge_by_sdkserver_start";
        String SDK_CHARGE_BY_SDKSERVER_SUCC = "sdk_c_charge_by_sdkserver_succ";
        String SDK_CHARGE_BY_SDKSERVER_FAIL = "sdk_c_charge_by_sdkserver_fail";
        String SDK_CHARGE_CALLBACK_START = "sdk_c_charge_callback_start";
        String SDK_CHARGE_CALLBACK_SUCC = "sdk_c_charge_callback_succ";
        String SDK_CHARGE_CALLBACK_FAIL = "sdk_c_charge_callback_fail";
        String SDK_GET_BILLING_POINT_START = "sdk_c_get_billing_point_start";
        String SDK_GET_BILLING_POINT_SUCC = "sdk_c_get_billing_point_succ";
        String SDK_GET_BILLING_POINT_FAIL = "sdk_c_get_billing_point_fail";
        String SDK_SAVE_SP2 = "sdk_c_save_sp2";
        /**
         * Three diamond-consume trios: checking, consuming and requesting consumption.
         */
        String SDK_CHECK_DIAMOND_CONSUME_START = "sdk_c_check_diamond_consume_start";
        String SDK_CHECK_DIAMOND_CONSUME_SUCC = "sdk_c_check_diamond_consume_succ";
        String SDK_CHECK_DIAMOND_CONSUME_FAIL = "sdk_c_check_diamond_consume_fail";
        String SDK_DIAMOND_CONSUME_START = "sdk_c_diamond_consume_start";
        String SDK_DIAMOND_CONSUME_SUCC = "sdk_c_diamond_consume_succ";
        String SDK_DIAMOND_CONSUME_FAIL = "sdk_c_diamond_consume_fail";
        String SDK_REQUEST_DIAMOND_CONSUME_START = "sdk_c_request_diamond_consume_start";
        String SDK_REQUEST_DIAMOND_CONSUME_SUCC = "sdk_c_request_diamond_consume_succ";
        String SDK_REQUEST_DIAMOND_CONSUME_FAIL = "sdk_c_request_diamond_consume_fail";
        /**
         * Google Pay: connecting and querying all sku details each get a trio, while a sku-details
         * query that fails at its start has only the single fail name below.
         */
        String SDK_GOOGLE_PAY_CONNECT_START = "sdk_c_google_pay_connect_start";
        String SDK_GOOGLE_PAY_CONNECT_SUCC = "sdk_c_google_pay_connect_succ";
        String SDK_GOOGLE_PAY_CONNECT_FAIL = "sdk_c_google_pay_connect_fail";
        String SDK_GOOGLE_PAY_QUERY_ALL_SKUDETAILS_START = "sdk_c_google_pay_query_all_skudetails_start";
        String SDK_GOOGLE_PAY_QUERY_ALL_SKUDETAILS_SUCC = "sdk_c_google_pay_query_all_skudetails_succ";
        String SDK_GOOGLE_PAY_QUERY_ALL_SKUDETAILS_FAIL = "sdk_c_google_pay_query_all_skudetails_fail";
        String SDK_GOOGLE_PAY_QUERY_SKUDETAILS_BEGIN_FAIL = "sdk_google_pay_query_skudetails_begin_fail";
        /**
         * Bill consumption and pay-status notice trios; the two check trios after them cover pay
         * type and pay status.
         */
        String SDK_CONSUME_BILL_START = "sdk_c_consume_bill_start";
        String SDK_CONSUME_BILL_SUCC = "sdk_c_consume_bill_succ";
        String SDK_CONSUME_BILL_FAIL = "sdk_c_consume_bill_fail";
        String SDK_NOTICE_PAY_STATUS_START = "sdk_c_notice_pay_status_start";
        String SDK_NOTICE_PAY_STATUS_SUCC = "sdk_c_notice_pay_status_succ";
        String SDK_NOTICE_PAY_STATUS_FAIL = "sdk_c_notice_pay_status_fail";
        String SDK_CHECK_PAY_TYPE_START = "sdk_c_check_pay_type_start";
        String SDK_CHECK_PAY_TYPE_SUCC = "sdk_c_check_pay_type_succ";
        String SDK_CHECK_PAY_TYPE_FAIL = "sdk_c_check_pay_type_fail";
        String SDK_CHECK_PAY_STATUS_START = "sdk_c_check_pay_status_start";
        String SDK_CHECK_PAY_STATUS_SUCC = "sdk_c_check_pay_status_succ";
        String SDK_CHECK_PAY_STATUS_FAIL = "sdk_c_check_pay_status_fail";
        /**
         * This trio lists success first; the success field is named for the Google Pay sku-details
         * query, but its text is sdk_c_get_billing_point_by_channel_succ, so logs hold it under
         * that name.
         */
        String SDK_GOOGLE_PAY_QUERY_SKUDETAILS_SUCC = "sdk_c_get_billing_point_by_channel_succ";
        String SDK_GET_BILLING_POINT_BY_CHANNEL_START = "sdk_c_get_billing_point_by_channel_start";
        String SDK_GET_BILLING_POINT_BY_CHANNEL_FAIL = "sdk_c_get_billing_point_by_channel_fail";
        /**
         * Overall pay outcome, then a trio for checking the purchased list.
         */
        String SDK_PAY_START = "sdk_c_pay_start";
        String SDK_PAY_SUCC = "sdk_c_pay_succ";
        String SDK_PAY_FAIL = "sdk_c_pay_fail";

        String SDK_CHECK_PURCHASED_LIST_START = "sdk_c_check_purchased_list_start";
        String SDK_CHECK_PURCHASED_LIST_SUCC = "sdk_c_check_purchased_list_succ";
        String SDK_CHECK_PURCHASED_LIST_FAIL = "sdk_c_check_purchased_list_fail";
    }

    /**
     * Init uses start and end instead of succ and fail, so init has no separate failure event
     * name.
     */
    interface InitEventKey {
        String SDK_INIT_START = "sdk_c_init_start";
        String SDK_INIT_END = "sdk_c_init_end";
    }

    /**
     * This group holds share keys and error codes as well as event names, and its outcomes include
     * channel start, channel end and cancel.
     */
    interface ShareEventKey {
        /**
         * Key for a share track id; the key after it, for the share channel, has the text
         * sdk_channel.
         */
        String SDK_SHARE_TRACK_ID = "sdk_c_share_track_id";
        String SDK_SHARE_CHANNEL = "sdk_channel";

        /**
         * 分享检查开始时间
         */
        String SDK_SHARE_CHECK = "sdk_c_share_check";
        /**
         * 动态拉起，触发 callend
         */
        String SDK_START_SHARE_FROM_CHANNEL = "sdk_c_share_channel_start";
        /**
         * 分享from 渠道end
         */
        String SDK_SHARE_FROM_CHANNEL_END = "sdk_c_share_channel_end";

        /**
         * 点击分享开始时间  静态拉起
         */
        String SDK_START_SHARE_FROM_APP = "sdk_c_share_start";

        /**
         * 渠道成功
         */
        String SDK_SHARE_RESULT_SUCC = "sdk_c_share_channel_delegate_succ";
        /**
         * 渠道返回失败
         */
        String SDK_SHARE_RESULT_FAIL = "sdk_c_share_channel_delegate_fail";

        /**
         * 渠道返回取消
         */
        String SDK_SHARE_RESULT_CANCEL = "sdk_c_share_channel_delegate_cancel";

        /**
         * The codes are strings, so they are compared as text, not as numbers; 1000 is the
         * unknown-error code though it is declared last.
         */
        String ERROR_CODE_ILLEGAL_PARAMETER = "1001";
        String ERROR_CODE_CHANNEL_ERROR = "1002";
        String ERROR_CODE_CHANNEL_CANCEL = "1003";
        String ERROR_CODE_UNKNOWN_ERROR = "1000";
    }

    /**
     * Values rather than keys: each text is its field name in lower case with no sdk_ prefix, so
     * PAY_NO_CHECK_USER_2 is pay_no_check_user_2.
     */
    interface InterfaceType {
        /**
         * Three init variants; the pay and consume sets below split by whether a user id is
         * checked, with two variants that check it and three that do not.
         */
        String INIT_PARAMS_1 = "init_params_1";
        String INIT_PARAMS_2 = "init_params_2";
        String INIT_PARAMS_3 = "init_params_3";

        /**
         * 支付 带用户id
         */
        String PAY_CHECK_USER_1 = "pay_check_user_1";
        /**
         * 支付 带用户id
         */
        String PAY_CHECK_USER_2 = "pay_check_user_2";
        /**
         * 支付 不带用户id
         */
        String PAY_NO_CHECK_USER_1 = "pay_no_check_user_1";
        /**
         * 支付 不带用户id
         */
        String PAY_NO_CHECK_USER_2 = "pay_no_check_user_2";
        /**
         * 支付 不带用户id
         */
        String PAY_NO_CHECK_USER_3 = "pay_no_check_user_3";
        /**
         * 消耗支付 带用户id
         */
        String CONSUME_CHECK_USER_1 = "consume_check_user_1";
        /**
         * 消耗支付 带用户id
         */
        String CONSUME_CHECK_USER_2 = "consume_check_user_2";
        /**
         * 消耗支付 不带用户id
         */
        String CONSUME_NO_CHECK_USER_1 = "consume_no_check_user_1";
        /**
         * 消耗支付 不带用户id
         */
        String CONSUME_NO_CHECK_USER_2 = "consume_no_check_user_2";
        /**
         * 消耗支付 不带用户id
         */
        String CONSUME_NO_CHECK_USER_3 = "consume_no_check_user_3";
    }

}
