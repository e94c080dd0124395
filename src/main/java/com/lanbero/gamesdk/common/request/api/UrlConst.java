/*
 * Holds server path strings, each starting with a slash, that the request classes return from
 * getApi or pass to Utils.signInitUrl.
 */
package com.lanbero.gamesdk.common.request.api;

public class UrlConst {
    public static final String PATH_GET_SWITCHES_DATA = "/comb-custom-switch-server/api/v1/switch/multi/status";
    public static final String PATH_GET_AD_DATA = "/comb-ad-server/api/v1/combAd"; //广告下发
    public static final String PATH_PAY_CONFIG = "/pay-app-server/api/v1/gameconfigs";  //支付控制
    public static final String PATH_PAY_LOCAL_US_PATH = "/comb-pay-server/api/v1/goods/price";  //价格控制
    public static final String PATH_CODE_BOOK ="/comb-login-server/api/v1/login/crypt/mix";  //初始化参数
    /**
     * Used by both the game and the platform network checks, which differ only in host.
     */
    public static final String PATH_GAME_CHECK_NETWORK = "/network-monitor-server/api/v1/net"; //游戏域名检测后台
    public static final String PATH_GET_SHARE_DATA = "/comb-share/server/v1/scheme"; //微信分享权限获取
}
