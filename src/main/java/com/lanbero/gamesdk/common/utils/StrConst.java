/*
 * Holds the int message codes the SDK reports: 0 for success, and values from 10000 upward for
 * each failure or event. StrUtils.getString(int) turns a code into text by looking up a string
 * resource named "E" followed by the code. So code 10028 reads resource E10028, and a code without
 * such a resource gives null. The codes are plain int constants with no enum behind them. A new
 * code therefore needs a value that no other constant here uses and, if it should carry text, a
 * matching E resource.
 */
package com.lanbero.gamesdk.common.utils;

/**
 * 描述: 消息码，主要包含
 * 1. 成功提示消息
 * 2. 错误提示消息
 */
public class StrConst {
    /**
     * 成功
     */
    public static final int SUCCESS_ACTION = 0;

    /**
     * 发生异常
     */
    public static final int ERROR_ACTION_EXCEPTION = 10000;
    /**
     * 没有安装应用
     */
    public static final int ERROR_NO_INSTALL_PACKAGE = 10001;
    /**
     * 没有写文件的权限
     */
    public static final int ERROR_NO_FILE_WRITE_PERMISSION = 10002;
    /**
     * 文件无法读取
     */
    public static final int ERROR_FILE_CAN_NOT_READ = 10003;
    /**
     * 设置用户账号失败
     */
    public static final int ERROR_SET_USER_ACCOUNT_ID = 10004;
    /**
     * htlog 错误
     */
    public static final int ERROR_HTLOG_ERROR = 10005;
    /**
     * htlog 错误的数据
     */
    public static final int ERROR_HTLOG_DATA_ERROR = 10006;
    /**
     * 获取device  id 异常
     */
    public static final int ERROR_GET_DEVICE_ID = 10007;
    /**
     * 设置device id 异常
     */
    public static final int ERROR_SET_DEVICE_ID = 10008;
    /**
     * 初使化微信失败
     */
    public static final int ERROR_INIT_WECHAT_FAILED = 10009;
    /**
     * 获取是否微信安装异常
     */
    public static final int ERROR_GET_WECHAT_INSTALL_FAILED = 10010;
    /**
     * 微信没有安装
     */
    public static final int ERROR_WECHAT_NOT_INSTALL = 10011;
    /**
     * 微信跳转失败
     */
    public static final int ERROR_WECHAT_JUMP_FAILED = 10012;
    /**
     * 微信支付失败
     */
    public static final int ERROR_WECHAT_PAY_FAILED = 10013;
    /**
     * 微信获取登录code失败
     */
    public static final int ERROR_WECHAT_GET_CODE = 10014;
    /**
     * 微信获取分享信息失败
     */
    public static final int ERROR_WECHAT_GET_SHARE_DATA = 10015;
    /**
     * 登录时发送了无效的数据
     */
    public static final int ERROR_LOGIN_DATA = 10016;
    /**
     * 用户关闭
     */
    public static final int ERROR_USER_CLOSE = 10017;
    /**
     * token已过期
     */
    public static final int ERROR_TOKEN_EXPIRED = 10018;
    /**
     * 使用验证码登录失败
     */
    public static final int ERROR_VERIFY_CODE_LOGIN = 10019;
    /**
     * 微信登录时请求code失败
     */
    public static final int ERROR_WCHAT_GET_CODE = 10020;
    /**
     * 初始化QQ失败
     */
    public static final int ERROR_QQ_INIT = 10021;
    /**
     * QQ登录失败
     */
    public static final int ERROR_QQ_LOGIN = 10022;
    /**
     * QQ登录取消
     */
    public static final int ERROR_QQ_LOGIN_CANCEL = 10023;
    /**
     * 分享的图片不存在
     */
    public static final int ERROR_SHARE_FILE_NOT_FOUND = 10024;
    /**
     * 微信用户取消
     */
    public static final int ERROR_WECHAT_USER_CANCEL = 10025;
    /**
     * 一键登录初始化SDK失败
     */
    public static final int ERROR_ONEKEY_INIT_SDK = 10026;
    /**
     * 一键登录没有appId
     */
    public static final int ERROR_ONEKEY_NO_APP_ID = 10027;
    /**
     * 网络不可用
     */
    public static final int ERROR_NETWORK_NOT_AVAILABLE = 10028;
    /**
     * 启动一键登录失败
     */
    public static final int ERROR_START_ONEKEY_AUTH = 10029;
    /**
     * 用户取消一键登录
     */
    public static final int ERROR_ONEKEY_USER_CANCEL = 10030;
    /**
     * 一键登录获取token失败
     */
    public static final int ERROR_ONEKEY_GET_TOKEN = 10031;
    /**
     * 未安装QQ
     */
    public static final int ERROR_QQ_NOT_INSTALL = 10032;
    /**
     * QQ分享取消
     */
    public static final int ERROR_QQ_SHARE_CANCEL = 10033;
    /**
     * QQ分享失败
     */
    public static final int ERROR_QQ_SHARE_FAIL = 10034;
    /**
     * 微信分享图片为空
     */
    public static final int ERROR_WECHAT_SHARE_IMG_NULL = 10035;
    /**
     * 微信分享图片失败
     */
    public static final int ERROR_WECHAT_SHARE_IMG_FAILED = 10036;
    /**
     * 微信分享取消
     */
    public static final int ERROR_WECHAT_SHARE_CANCEL = 10037;
    /**
     * 微信分享拒绝
     */
    public static final int ERROR_WECHAT_SHARE_REJECT = 10038;
    /**
     * 微信分享帖子失败
     */
    public static final int ERROR_WECHAT_SHARE_POST_FAILED = 10039;
    /**
     * 微信小程序分享失败
     */
    public static final int ERROR_WECHAT_SHARE_MINI_PROGRAM = 10040;
    /**
     * 微信分享失败
     */
    public static final int ERROR_WECHAT_SHARE_FAILED = 10041;
    /**
     * 微信分享资源不存在
     */
    public static final int ERROR_WECHAT_SHARE_RES_NOT_FOUND = 10042;
    /**
     * 写文件权限错误
     */
    public static final int ERROR_PERMISSION_FILE_WRITE = 10043;

    /**
     * 语音转文字解码后编码错误
     */
    public static final int ERROR_VOICE_SIGNE = 10044;
    /**
     * android签名信息错误
     */
    public static final int ERROR_ANDROID_SIGN_ERROR = 10045;
    /**
     * 只允许一个升级文件下载
     */
    public static final int ERROR_ONLY_ONE_FILE_DOWNLOAD = 10046;
    /**
     * 获取防沉迷配置失败
     */
    public static final int ERROR_GET_ANIT_ADDICTION_CONFIG = 10047;
    /**
     * 未登录
     */
    public static final int ERROR_NOT_LOGIN = 10048;
    /**
     * 实名认证失败
     */
    public static final int ERROR_REAL_NAME_AUTH = 10049;
    /**
     * 实名认证网络错误
     */
    public static final int ERROR_REAL_NAME_AUTH_NET = 10050;
    /**
     * 检查实名信息网络错误
     */
    public static final int ERROR_CHECK_REAL_NAME_NET = 10051;
    /**
     * 检查用户实名错误
     */
    public static final int ERROR_CHECK_REAL_NAME = 10052;
    /**
     * 网络错误
     */
    public static final int ERROR_NETWORK_ERROR = 10053;
    /**
     * 心跳错误
     */
    public static final int ERROR_HEART_BEAT = 10054;
    /**
     * 未认证实名信息，累计游戏已满1小时
     */
    public static final int ERROR_REAL_NAME_UNAUTHORIZED_ONE_HOUR = 10055;
    /**
     * 未成年22点-8点期间
     */
    public static final int ERROR_REAL_NAME_UNDER_AGE_22_8 = 10056;
    /**
     * 未成年在非节假日时段不得进入游戏
     */
    public static final int ERROR_NON_HOLIDAY_HOURS = 10057;
    /**
     * 未成年在节假日时段不得进入游戏
     */
    public static final int ERROR_HOLIDAY_HOURS = 10058;
    /**
     * 标签已达上限
     */
    public static final int ERROR_SET_TAG_COUNT = 10059;
    /**
     * 标签更新太过频繁
     */
    public static final int ERROR_SET_TAG_FREQUENCY = 10060;
    /**
     * 不要重复提交完全一样的tag
     */
    public static final int ERROR_SET_TAG_REPEAT = 10061;
    /**
     * 取消标签失败
     */
    public static final int ERROR_SET_TAG_UNBIND = 10062;
    /**
     * 设置标签异常
     */
    public static final int ERROR_SET_TAG_EXCEPTION = 10063;
    /**
     * 注册Token异常
     */
    public static final int ERROR_REGISTER_TOKEN = 10065;
    /**
     * 注销Token异常
     */
    public static final int ERROR_UNREGISTER_TOKEN = 10064;
    /**
     * 标签在黑名单中
     */
    public static final int ERROR_SET_TAG_IN_BLACKLIST = 10066;
    /**
     * 标签数已经超限
     */
    public static final int ERROR_SET_TAG_NUM_EXCEED = 10067;
    /**
     * 绑定推送别名失败
     */
    public static final int ERROR_BIND_PUSH_ALIAS = 10068;
    /**
     * 解绑推送别名失败
     */
    public static final int ERROR_UNBIND_PUSH_ALIAS = 10069;
    /**
     * 重复调用
     */
    public static final int ERROR_REPEATED_CALL = 10070;
    /**
     * Has no description here; any text for it comes from resource E10071 through
     * StrUtils.getString(int).
     */
    public static final int ERROR_GAME_ADDICTION_QUIT = 10071;
    /**
     * Lacks the ERROR_ prefix but uses the same numeric range as the errors; its text lookup reads
     * resource E10072.
     */
    public static final int GAME_ADDICTION_SWITCH_ACCOUNT = 10072;

    /**
     * 支付时订单错误
     */
    public static final int ERROR_ALIPAY_ORDER_PAY_FAIL = 10073;
    /**
     * 用户取消了支付
     */
    public static final int ERROR_ALIPAY_USER_CANCEL = 10074;
    /**
     * 支付时网络错误
     */
    public static final int ERROR_ALIPAY_NET_ERROR = 10075;
    /**
     * 支付时返回支付结果错误
     */
    public static final int ERROR_ALIPAY_ORDER_FAIL = 10076;
    /**
     * 重复请求
     */
    public static final int ERROR_ALIPAY_REPEAT_REQUEST = 10077;
    /**
     * 支付时，发生未知错误
     */
    public static final int ERROR_ALIPAY_UNKNOWN = 10078;
    /**
     * 支付时发生未知原因
     */
    public static final int ERROR_ALIPAY_OTHER = 10079;
    /**
     * 支付失败
     */
    public static final int ERROR_ALIPAY_FAIL = 10080;
    /**
     * 创建订单错误
     */
    public static final int ERROR_CREATE_ORDER_FAIL = 10081;
    /**
     * 创建订单参数错误
     */
    public static final int ERROR_CREATE_ORDER_BASIC = 10082;

    /**
     * 支付错误
     */
    public static final int ERROR_ON_PAY = 10083;
    /**
     * 支付取消
     */
    public static final int ERROR_PAY_CANCEL = 10084;
    /**
     * 支付错误·其他原因
     */
    public static final int ERROR_PAY_OTHER = 10085;
    /**
     * 未满8岁支付失败
     */
    public static final int ERROR_UNDER_EIGHT = 10086;
    /**
     * 8-16岁未成年实名未成年人支付失败
     */
    public static final int ERROR_PAY_8_16 = 10087;
    /**
     * 16-18岁未成年实名未成年人支付失败
     */
    public static final int ERROR_PAY_16_18 = 10088;
    /**
     * 8-16岁未成年实名未成年人支付失败，一笔最多允许充值200元
     */
    public static final int ERROR_PAY_8_16_OVER_200 = 10089;
    /**
     * 16-18岁未成年实名未成年人支付失败, 一笔最多允许充值400元
     */
    public static final int ERROR_PAY_16_18_OVER_400 = 10090;
    /**
     * 支付时没有实名信息
     */
    public static final int ERROR_PAY_REAL_NAME = 10091;
    /**
     * 支付时创建订单失败
     */
    public static final int ERROR_PAY_CREATE_BASIC_ORDER_FAIL = 10092;
    /**
     * 友盟获取设备id失败
     */
    public static final int ERROR_UMENG_GET_DEVICE_ID = 10093;
    /**
     * 下载更新信息的消息变量
     */
    public static final int MESSAGE_DOWNLOAD_UPDATE = 10094;
    /**
     * 下载文件失败
     */
    public static final int ERROR_DOWNLOAD_FILE = 10095;
    /**
     * 网络不可用
     */
    public static final int ERROR_NETWORK_FAILED = 10096;
    /**
     * 分享被拒绝
     */
    public static final int ERROR_SHARE_REJECT = 10097;
    /**
     * 无权限
     */
    public static final int ERROR_PERMISSIONS_NULL = 10098;
    /**
     * 授权失败，请去应用打开权限
     */
    public static final int ERROR_PERMISSIONS_DENIED = 10099;
    /**
     * 登录过期
     */
    public static final int ERROR_LOGIN_OUT_DATE = 10100;
    /**
     * 激活码激活失败
     */
    public static final int ERROR_CODE_BOOK = 10101;
    /**
     * 配置变量失败
     */
    public static final int ERROR_GAME_SWITCHES = 10102;
    /**
     * 保存了无效的分享数据
     */
    public static final int ERROR_SHARE_DATA = 10103;
    /**
     * 请求了无权限的分享
     */
    public static final int ERROR_SHARE_TO = 10104;
    /**
     * 请求了无效的分享数据
     */
    public static final int ERROR_SHARE_TO_DATA = 10105;
    /**
     * 分享的图片太大
     */
    public static final int ERROR_BITMAP_IS_TOO_BIG = 10106;
    /**
     * 网络异常
     */
    public static final int ERROR_NETWORK_DATA = 10107;
    /**
     * 正在绑定
     */
    public static final int ERROR_BINDING = 10108;
    /**
     * 绑定失败
     */
    public static final int ERROR_BIND_FAILED = 10109;
    /**
     * 绑定数据错误
     */
    public static final int ERROR_BIND_DATA = 10110;
    /**
     * 关键数据为空
     */
    public static final int ERROR_DATA_NULL = 10111;
    /**
     * base64数据错误
     */
    public static final int ERROR_BASE64_DATA = 10112;
    /**
     * facebook初始化失败
     */
    public static final int ERROR_FACEBOOK_INIT = 10113;
    /**
     * facebook调用失败
     */
    public static final int ERROR_FACEBOOK = 10114;
    /**
     * google初始化失败
     */
    public static final int ERROR_GOOGLE_INIT = 10115;
    /**
     * google登录失败
     */
    public static final int ERROR_GOOGLE_LOGIN = 10116;
    /**
     * 无效的广告
     */
    public static final int ERROR_INVALID_AD = 10117;
    /**
     * 保存到相册失败
     */
    public static final int ERROR_MOVE_TO_ALBUM = 10118;

    /**
     * paypal 支付未完成
     */
    public static final int ERROR_PAYPAL_USER_CANCEL = 10119;
    /**
     * paypal 其他支付失败
     */
    public static final int ERROR_PAYPAL_OTHER = 10120;
    /**
     * paypal 重复请求
     */
    public static final int ERROR_PAYPAL_REPEAT_REQUEST = 10121;

    /**
     * oppo分析信息错误
     */
    public static final int ERROR_OPPO_ANALYSIS_FAILED = 10122;
    /**
     * oppo获取信息失败
     */
    public static final int ERROR_OPPO_GET_USER_INFO_FAILED = 10123;
    /**
     * oppo登录失败
     */
    public static final int ERROR_OPPO_LOGIN_FAILED = 10124;
    /**
     * oppo支付失败
     */
    public static final int ERROR_OPPO_PAY_FAILED = 10125;

    /**
     * google支付取消失败
     */
    public static final int ERROR_GOOGLE_PAY_CANCEL_FAILED = 10126;
    /**
     * google支付失败
     */
    public static final int ERROR_GOOGLE_PAY_FAILED = 10127;
    /**
     * google支付查询失败
     */
    public static final int ERROR_GOOGLE_QUERY_FAILED = 10128;
    /**
     * google支付连接失败
     */
    public static final int ERROR_GOOGLE_CONNECT_FAILED = 10129;
    /**
     * google支付正在进行中
     */
    public static final int ERROR_GOOGLE_PENDING_FAILED = 10130;
    /**
     * google支付，主动取消
     */
    public static final int ERROR_GOOGLE_USER_CANCEL = 10131;
    /**
     * google支付，商品错误
     */
    public static final int ERROR_GOOGLE_OWN_PRODUCT = 10133;

    /**
     * 广告返回错误，广告对象为空
     */
    public static final int NO_AD_OBJECT = 10134;
    /**
     * 广告还未准备好
     */
    public static final int AD_NO_READY = 10135;
    /**
     * 推特登录失败
     */
    public static final int ERROR_TWITTER_LOGIN = 10136;
    /**
     * Tuyoo登录失败
     */
    public static final int ERROR_ALRITRA_LOGIN = 10137;
}
