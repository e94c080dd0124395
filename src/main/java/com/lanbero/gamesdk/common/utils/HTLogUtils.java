/*
 * Defines event names, property keys, event type strings and log-type bit flags for analytics
 * logging, plus helpers that send a log record. Each helper fills an HTLog with an event type and
 * data, wraps it in a map under the key "htlog", and sends it as a "native-htlog" Action with code
 * 0 through ActionCenter; htlogHook instead replies through the ActionResponse it is given. Track
 * events carry an event name, while the user-property helpers set only an event type and a single
 * key-value pair.
 */
package com.lanbero.gamesdk.common.utils;

import android.text.TextUtils;

import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.action.ActionResponse;
import com.lanbero.gamesdk.common.beans.HTLog;

import java.util.HashMap;

public class HTLogUtils {
    //! 第一次启动
    public static final String HTEventInit = "sdk_init";
    //! 启动游戏前准备
    public static final String HTEventStartLogin = "sdk_startlogin";
    public static final String HTEventStartLogin_View = "view";
    public static final String HTEventStartLogin_CallBack = "start_callback";
    public static final String HTEventNameHook = "sdk_hook"; //插帧点
    public static final String HTEventNameCloseLogin = "sdk_login_popup_close";
    public static final String HTEventNameBackLogin = "sdk_login_popup_back";
    public static final String HTEventNameAgreementClick = "sdk_click_agreement";

    public static final String HT_PUSH_CLICk = "sdk_push_click";

    //! 声明登陆UI以后 点击
    public static final String HTEventNameSMSClick = "sdk_click_phone";
    public static final String HTEventNameOtherPhoneClick = "sdk_click_otherphone";
    public static final String HTEventNameGetVerifyClick = "sdk_click_getverify";
    public static final String HTEventNameWechatClick = "sdk_click_wechat";
    public static final String HTEventNameQQClick = "sdk_click_qq";
    public static final String HTEventNameVisitorClick = "sdk_click_tourist";
    public static final String HTEventNameOnekeyClick = "sdk_click_onekey";
    //! 登录开始- 发送列表
    public static final String HTEventNameLoginSuccess = "sdk_login";
    public static final String HTEventNameLoginOut = "sdk_logout";
    public static final String HTEventNameLoginFail = "sdk_loginfail";
    //! 一键登录
    public static final String HTEventNameOnekeyLogin = "sdk_one_key_login";
    // 一键始
    public static final String HTEventNameOnekeyStart = "sdk_one_key_start";
    //！ 启动一键登录
    public static final String HTEventNameOnekeyStartAuth = "sdk_open_onekey";
    //! 关闭一键界面
    public static final String HTEventNameOnekeyClose = "sdk_one_key_close";
    //! 一键其他登录
    public static final String HTEventNameOnekeyOther = "sdk_one_key_other";

    // 调起实名认证
    public static final String HTEventNameOpenVerified = "sdk_open_Verified";

    // 调起分享
    public static final String HTEventNameOpenShare = "sdk_open_share";

    // 分享
    public static final String HTEventNameShare = "sdk_share";
    /**
     * Differs from HTEventNameShare, whose value is sdk_share, so the two log as separate events.
     */
    public static final String HTEventShare = "sdk_c_share";
    public static final String HTEventShare_Type = "share_type"; // 分享类型
    public static final String HTEventShare_Pos = "share_pos"; // 分享位置
    public static final String HTEventShare_State = "share_state"; // 分享状态
    public static final String HTEventShare_Back = "share_callback"; // 分享回调



    /**
     * 登录
     */
    public static final String HTEventLoginIn = "sdk_login";
    public static final String HTEventLoginOut = "sdk_logout";
    public static final String HTEventLoginFail = "sdk_loginfail";
    /**
     * Unlike HTEventNameLoginSuccess, whose value is sdk_login, this constant has a value of its
     * own.
     */
    public static final String HTEventLoginSuccess = "sdk_loginsuccess";

    //渠道登录回调界面
    public static final String HTEventNameWechatResult = "sdk_wxcode_login";
    public static final String HTEventLogin_Type = "login_type"; // 登录方式
    public static final String HTEventLogin_Is_New = "is_new";


    /**
     * 使用方式
     */

    //微信
    public static final String HTEventLogin_Type_Wechat = "app_wechat";
    //QQ
    public static final String HTEventLogin_Type_QQ = "app_QQ";
    //手机
    public static final String HTEventLogin_Type_Mobile = "app_mobile";
    //谷歌
    public static final String HTEventLogin_Type_GOOGLE = "app_google";
    //facebook
    public static final String HTEventLogin_Type_FACEBOOK = "app_facebook";
    //tuyou
    public static final String HTEventLogin_Type_ALRITRA = "app_tuyou";

    //游客登陆
    public static final String HTEventLogin_Type_Tourist = "app_tourist";

    public static final String HTEventLogin_Type_Try = "app_trylogin"; // 试玩

    public static final String HTEventLoginFail_Type = "login_callback";// 失败回调


    public static final String HTEventLogin_Type_OPPO = "app_oppo"; // oppo

    public static final String HTEventLogin_Type_XIAOMI = "app_xiaomi"; // xiaomi

    public static final String HTEventLogin_Type_VIVO = "app_vivo"; // vivo


    /**
     * AD
     */
    public static final String HTEventAD = "sdk_ad";
    public static final String HTEventAD_ID = "ad_placeid";
    public static final String HTEventAD_Type = "sdk_ad_type"; // 广告类型
    public static final String HTEventAD_ECPM = "ecpm"; // ecpm
    public static final String HTEventAD_Channel = "ad_channel"; // 广告渠道
    public static final String HTEventAD_Pos = "ad_pos"; // 广告位置
    public static final String HTEventAD_State = "ad_state"; // 广告状态
    public static final String HTEventAD_Back = "ad_callback"; // 广告回调


    /**
     * IAP
     */
    public static final String HTEventPay = "sdk_c_pay";
    public static final String HTEventPay_Amount = "pay_amount"; // 金额
    public static final String HTEventPay_Type = "pay_type"; // 支付类型
    public static final String HTEventPay_State = "pay_state"; // 支付状态
    public static final String HTEventPay_OrderId = "order_id"; // 支付订单号
    public static final String HTEventPay_Back = "pay_callback"; // 回调


    /**
     * 视频广告事件埋点
     */
    public static final String HTEventNameAdVideoShow = "sdk_video_ad_show";  //视频打开展示 播放状态

    /**
     * Same value as HTEventNameAdVideoShow, so either constant logs the same event.
     */
    public static final String HTEventNameVideAdShow = "sdk_video_ad_show";


    /**
     * Same value as HTEventAD, so video callbacks and general ad events share one event name.
     */
    public static final String HTEventNameAdVideoState = "sdk_ad";  //视频回调


    public static final String HTEventNamePayStart = "sdk_pay_start";

    public static final String HTEventNamePayEnd = "sdk_pay_end";


    /**
     * 防沉迷
     */

    //提交防沉迷实名认证
    public static final String HTEventNameAntiAddiction = "sdk_anti-addiction";

    /**
     * 支付状态
     */
    public static final String HTEventPay_State_Call_Success = "sdksuccess";
    public static final String HTEventPay_State_Call_Fail = "sdkfail";
    public static final String HTEventPay_State_Order_Success = "ordersuccess";
    public static final String HTEventPay_State_Order_Fail = "orderfail";
    public static final String HTEventPay_State_Pay_Success = "paysuccess";
    public static final String HTEventPay_State_Pay_Fail = "payfail";
    public static final String HTEventPay_State_Send_Success = "goodssuccess";
    public static final String HTEventPay_State_Send_Fail = "goodsfail";


    /**
     * 支付类型
     */
    public static final String HTEventPay_Type_AL = "aliPay";
    public static final String HTEventPay_Type_WX = "wxPay";
    public static final String HTEventPay_Type_GP = "GooglePay";
    public static final String HTEventPay_Type_TY = "tuyou_android";
    public static final String HTEventPay_Type_PAYPAL = "paypal";


    //用户属性名称
    public static final String HTUserPropertyNameLastTime = "sdk_last_time"; // 上次登录时间
    public static final String HTUserPropertyNameTotalLogin = "sdk_total_login"; // 登录次数
    public static final String HTUserPropertyNameRVCount = "sdk_total_ad"; // 广告总次数


    //用户属性事件类型

    public static final String HTEventTypeTrack = "track";
    /**
     * HTLog.eventType takes one of these strings: track goes with the event helpers and htlogHook,
     * and user_set, user_setOnce and user_add with the three user-property helpers.
     */
    public static final String HTEventTypeUserSet = "user_set";
    public static final String HTEventTypeUserSetOnce = "user_setOnce";
    public static final String HTEventTypeUserUnset = "user_unset";
    public static final String HTEventTypeUserUserAdd = "user_add";


    /**
     * Distinct powers of two, so several log types can be OR-ed into one mask and tested with &;
     * for example HTLogTypeAli | HTLogTypeTga gives 0x0003, and 0x0003 & 0x0004 is 0, so the third
     * flag is not set.
     */
    public static final int HTLogTypeAli = 0x0001;
    public static final int HTLogTypeTga = 0x0002;
    public static final int HTLogTyeeHortorAI = 0x0004;

    public static final int HTLogTypeHortorPlatform = 0x0008;


    /**
     * Sends a track event; extra is stored even when null, while a null property leaves HTLog's
     * own default in place. The caller's maps are stored by reference, not copied.
     */
    public static void htLogEvent(final String eventName, final HashMap<String, Object> extra, final HashMap<String, Object> property) {
        HTLog htLog = new HTLog();

        htLog.eventType = HTEventTypeTrack;

        htLog.eventName = eventName;

        htLog.extra = extra;

        if (property != null) {
            htLog.property = property;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("htlog", htLog);
        // Code 0 and the name native-htlog are the same in every helper, so receivers can't tell
        // from the action which helper sent the record; only eventType and eventName differ.
        Action action = new Action("native-htlog", 0, map);
        ActionCenter.getInstance().dispatchActionToNatvieResponses(action);
    }

    /**
     * Sends a track event with at most one extra entry; a null or empty key leaves extra unset,
     * while a null data value is still stored under a valid key. For example, key share_type with
     * data wx gives extra {share_type=wx}.
     */
    public static void htLogEventWithProperty(final String eventName, final String key, final String data) {
        HTLog htLog = new HTLog();

        htLog.eventType = HTEventTypeTrack;

        htLog.eventName = eventName;

        if (!TextUtils.isEmpty(key)) {

            HashMap<String, Object> extraHashMap = new HashMap<>();

            extraHashMap.put(key, data);

            htLog.extra = extraHashMap;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("htlog", htLog);
        Action action = new Action("native-htlog", 0, map);
        ActionCenter.getInstance().dispatchActionToNatvieResponses(action);
    }


    /**
     * Records a user_set with a single key and a long value, boxed to Long in the map; no event
     * name is set and the key is not checked, so a null key is stored as is.
     */
    public static void htLogSetUserProperty(final String key, final long data) {
        HTLog htLog = new HTLog();
        htLog.eventType = HTEventTypeUserSet;
        HashMap<String, Object> extraHashMap = new HashMap<>();
        extraHashMap.put(key, data);
        htLog.extra = extraHashMap;

        HashMap<String, Object> map = new HashMap<>();
        map.put("htlog", htLog);
        Action action = new Action("native-htlog", 0, map);
        ActionCenter.getInstance().dispatchActionToNatvieResponses(action);
    }

    /**
     * Like htLogSetUserProperty but with user_add and an int boxed to Integer; for example,
     * HTUserPropertyNameRVCount with 1 carries {sdk_total_ad=1}.
     */
    public static void htLogAddUserProperty(final String key, final int data) {
        HTLog htLog = new HTLog();
        htLog.eventType = HTEventTypeUserUserAdd;
        HashMap<String, Object> extraHashMap = new HashMap<>();
        extraHashMap.put(key, data);
        htLog.extra = extraHashMap;

        HashMap<String, Object> map = new HashMap<>();
        map.put("htlog", htLog);
        Action action = new Action("native-htlog", 0, map);
        ActionCenter.getInstance().dispatchActionToNatvieResponses(action);
    }


    /**
     * Like htLogSetUserProperty but with user_setOnce, the same single long value and no event
     * name.
     */
    public static void htLogSetOnceUserProperty(final String key, final long data) {
        HTLog htLog = new HTLog();
        htLog.eventType = HTEventTypeUserSetOnce;
        HashMap<String, Object> extraHashMap = new HashMap<>();
        extraHashMap.put(key, data);
        htLog.extra = extraHashMap;

        HashMap<String, Object> map = new HashMap<>();
        map.put("htlog", htLog);
        Action action = new Action("native-htlog", 0, map);
        ActionCenter.getInstance().dispatchActionToNatvieResponses(action);
    }


    public static void htlogSDKStart(ActionResponse response) {
    }

    /**
     * Sends the hook event back through the given response instead of through ActionCenter, so it
     * goes only where that response delivers, and the response must not be null. The literal name
     * equals HTEventNameHook, and extra is an empty map rather than null.
     */
    public static void htlogHook(ActionResponse response) {

        HTLog htLog = new HTLog();

        htLog.eventName = "sdk_hook";

        htLog.eventType = HTEventTypeTrack;

        htLog.extra = new HashMap<>();

        HashMap<String, Object> map = new HashMap<>();

        map.put("htlog", htLog);

        response.replyActionToNative("native-htlog", 0, map);

    }
}
