/*
 * Holds the relative request paths returned by the request classes' getApi methods: two under the
 * user-center app server and three under the anti-addiction server.
 */
package com.lanbero.realname.request;

public class UrlConst {
    // 用户中心相关接口define类
    public static final String PATH_USER_CENTER_CHECK_NAME = "/ucenter-app-server/api/v1/account/name/check";
    public static final String PATH_USER_CENTER_ID_CARD_VERIF = "/anti_addiction-server/api/v1/comb/authentication";
    public static final String PATH_ANTI_ADDICTION_URL = "/anti_addiction-server/api/v1/comb/config";
    public static final String PATH_HEART_BEAT = "/anti_addiction-server/api/v1/comb/ping";
    public static final String PATH_RECORD_VERIFY = "/ucenter-app-server/api/vcomb/user/verify/record";


}
