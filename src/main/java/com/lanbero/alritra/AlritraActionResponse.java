/*
 * Connects the host's action channel to the AloneSdk login and payment API, Facebook sharing, the
 * Play in-app review flow, and Firebase and AppsFlyer reporting. registerAction binds eleven
 * action names to the singleton: four are handled in onNativeAction and seven in onAction, and
 * each handler answers through the reply methods of ActionResponse. The fields hold state shared
 * between calls. mUserId is set by both login paths and then read by payment and account binding.
 * currentAction and shareAction hold the action whose callback replies later, and the static
 * callbackManager carries Facebook results from onActivityResult to the share callback.
 * native-game-init configures AloneSdk and creates mGA, and reportEvent tracks nothing while mGA
 * is still null.
 */
package com.lanbero.alritra;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.appsflyer.AppsFlyerLib;
import com.barton.log.GASDKFactory;
import com.barton.log.builder.ParamsBuilder;
import com.barton.log.ebarton.EventType;
import com.barton.log.logapi.IGASDK;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbero.AIHelper;
import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.action.ActionConst;
import com.lanbero.gamesdk.common.action.ActionResponse;
import com.lanbero.gamesdk.common.action.ActivityCallback;
import com.lanbero.gamesdk.common.beans.CombSdkInfo;
import com.lanbero.gamesdk.common.beans.HTLog;
import com.lanbero.gamesdk.common.beans.HttpData;
import com.lanbero.gamesdk.common.beans.LocalPriceInfo;
import com.lanbero.gamesdk.common.config.AppSDKConfig;
import com.lanbero.gamesdk.common.network.EasyHttp;
import com.lanbero.gamesdk.common.network.listener.OnHttpListener;
import com.lanbero.gamesdk.common.request.api.LocalPriceApi;
import com.lanbero.gamesdk.common.utils.HTLogUtils;
import com.lanbero.gamesdk.common.utils.SafeMap;
import com.lanbero.gamesdk.common.utils.StrConst;
import com.lanbero.gamesdk.common.utils.StrUtils;
import com.lanbero.gamesdk.common.utils.Utils;
import com.alritra.alonesdk.AloneConfig;
import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.local.AloneLoginDataWrapper;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.alonesdk.pay.PayReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Obtained through the base class registry by getInstance, with a constructor that can throw
 * SingletonException. As an ActivityCallback it receives the host activity's events, but only
 * onActivityResult does any work.
 */
public class AlritraActionResponse extends ActionResponse implements ActivityCallback {

    /**
     * Holds the most recent native-alritra-getcode action. The login callbacks reply with its tag,
     * so if a second getcode arrives before the first finishes, both replies carry the newer tag.
     */
    private Action currentAction=null;

    /**
     * Stays empty until loginByIdentity or loginByToken succeeds. handlePay passes it as the
     * PayReq user id and checkUserInfoToAlritra passes it to bindSns, so calling either before a
     * login sends an empty id.
     */
    private String mUserId="";

    /**
     * Stays null until initAlriTra runs; reportEvent checks for null and skips tracking until
     * then.
     */
    private IGASDK mGA=null;

    /**
     * Static, yet each constructor call replaces it. The share dialogs register shareCallback on
     * it, and onActivityResult feeds it so that callback is invoked.
     */
    private static CallbackManager callbackManager;

    /**
     * Created on the first share and reused afterwards; both share paths register shareCallback
     * again before each show.
     */
    private ShareDialog mShareDialog;

    public AlritraActionResponse() throws SingletonException {
        super();
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void registerAction() {
        // Registers the instance returned by getInstance, not necessarily this. All eleven names
        // route to the same object.
        AlritraActionResponse response=AlritraActionResponse.getInstance();
        ActionCenter.getInstance().addAction("native-game-init",response);
        ActionCenter.getInstance().addAction("native-alritra-getcode",response);
        ActionCenter.getInstance().addAction("native-alritra-token",response);
        ActionCenter.getInstance().addAction("native-alritra-pay-req",response);
        ActionCenter.getInstance().addAction("sdk-get-pay-currency",response);
        ActionCenter.getInstance().addAction("show-inapp-comment",response);
        ActionCenter.getInstance().addAction("sdk-custom-service",response);
        ActionCenter.getInstance().addAction("report_af_log_post",response);
        ActionCenter.getInstance().addAction("user-logout",response);
        ActionCenter.getInstance().addAction("user-bind-platform",response);
        ActionCenter.getInstance().addAction("user-share-to-platform",response);
    }

    /**
     * Exceptions from the registry lookup are swallowed, so callers get null instead of an
     * exception.
     */
    public static AlritraActionResponse getInstance(){
        try {
            return (AlritraActionResponse)getInstance(AlritraActionResponse.class);
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public void onNativeAction(Action act) {
        // Action names not listed here are ignored and get no reply.
        switch (act.action) {
            case "native-game-init":
                initAlriTra();
                // The AIHelper setup uses the Application of the current activity context and runs
                // after the SDK settings have been copied.
                AIHelper.initInApplication(AppSDK.getInstance().actContext.getApplication());
                break;
            case "native-alritra-pay-req":
                handlePay(act);
                break;
            case "native-alritra-token":
                alritraTokenLogin();
                break;
            case "native-alritra-getcode":
                currentAction = act;
                // type defaults to 1. The values 1, 2 and 3 pick google, facebook and tyGuest; any
                // other value keeps the "google" default, so type 5 logs in with google.
                int type = SafeMap.transformTo(act.extra, "type", 1);
                String loginType = "google";
                switch (type) {
                    case 1:
                        loginType = "google";
                        break;
                    case 2:
                        loginType = "facebook";
                        break;
                    case 3:
                        loginType = "tyGuest";
                        break;
                }
                alritraGetIdentity(loginType);
                break;
        }
    }

    /**
     * Copies the app id, client id and server URL from the shared AppSDKConfig into AloneSdk's
     * config. The single isDebug flag turns on both the normal log and the BI log. mGA is created
     * from ty_projectId.
     */
    private void initAlriTra() {
        AppSDKConfig config = AppSDK.getInstance().getAppSDKConfig();
        AloneConfig aloneConfig = AloneSdk.getConfigs();
        aloneConfig.setAppId(config.ty_appId);
        aloneConfig.setClientId(config.ty_clientid);
        aloneConfig.setServer(config.serverUrl);
        aloneConfig.setLogEnable(config.isDebug);
        aloneConfig.setBiLogEnable(config.isDebug);
        mGA = GASDKFactory.getGASDK(config.ty_projectId);
    }

    private void handlePay(Action act) {
        // With a null action the tag falls back to 0. sendFailMessage still replies and still logs
        // a payfail event, but sendPayEvent leaves out the order fields because it checks act for
        // null.
        if (act==null || act.extra==null) {
            sendFailMessage(act,100001,act==null ? 0 : act.tag,"action is null");
            return;
        }

        // Builds the request from extras with defaults. The float price is turned into text, so 6
        // becomes "6.0". prodCount defaults to 1 and becomes "1". prodId, productName and gameId
        // default to "0". The order key is spelled "cpOrderid". The pay type is fixed and the
        // extras map is empty.
        PayReq req = PayReq.newBuilder()
                .withCpOrderId(SafeMap.transformTo(act.extra,"cpOrderid",""))
                .withPrice(String.valueOf(SafeMap.transformTo(act.extra,"price",0.00f)))
                .withProdCount(String.valueOf(SafeMap.transformTo(act.extra,"prodCount",1)))
                .withProdId(SafeMap.transformTo(act.extra,"prodId","0"))
                .withProductName(SafeMap.transformTo(act.extra,"productName","0"))
                .withUserId(mUserId)
                .withGameId(SafeMap.transformTo(act.extra,"gameId","0"))
                .withPayType("googleiab.v3")
                .withExtras(new HashMap<>())
                .build();
        AloneSdk.getAloneApi().pay(req, new Callback<String>() {
            @Override
            public void call(int error, Response<String> response) {
                // Success requires error 0 together with code 23. Every other result passes
                // response.code and response.msg to the failure path.
                if (error == 0 && response.code == 23) {
                    sendSuccessMessage(act);
                    // The AppsFlyer forwarding runs after the success reply has already gone out,
                    // and any exception inside it is dropped without affecting that reply.
                    try{
                        HTLog log=new HTLog();
                        String orderId = SafeMap.transformTo(act.extra, "orderId", "");
                        // af_revenue takes price as the same float PayReq above received, and
                        // sdk_order_id the "orderId" that the pay event reports.
                        float price = SafeMap.transformTo(act.extra, "price", 0.00f);
                        log.eventName = "af_purchase";
                        Map<String,Object> map = new HashMap<>();
                        // The currency is always "CNY". af_revenue is the raw float from "price",
                        // so price 6.0 gives af_revenue 6.0 and sdk_order_id is taken from
                        // "orderId".
                        map.put("af_currency","CNY");
                        map.put("af_revenue",price);
                        map.put("sdk_order_id",orderId);
                        log.extra = map;
                        Map<String,Object> extraData=new HashMap<>();
                        extraData.put("log",log);
                        // Hands the purchase log to the native side under the action
                        // native-htlog-appsFlyer with tag 0.
                        replyActionToNative("native-htlog-appsFlyer",0,extraData);
                    }catch (Exception e){

                    }
                } else {
                    sendFailMessage(act,response.code,act.tag,response.msg);
                }
            }
        });
    }

    @Override
    public void onAction(Action act) {
        // Unlisted action names are ignored without a reply.
        switch (act.action){
            case "sdk-get-pay-currency":
                getProductUsPrice(act);
                break;
            case "show-inapp-comment":
                commentFunction(act);
                break;
            case "sdk-custom-service":
                // Opens the helper UI and sends no reply for this action.
                AIHelper.show();
                break;
            case "report_af_log_post":
                handleReport(act);
                break;
            case "user-logout":
                loginOut(act);
                break;
            case "user-bind-platform":
                startBinding(act);
                break;
            case "user-share-to-platform":
                shareFacebook(act);
                break;
        }
    }

    @Override
    public void onResume(Activity act) {

    }

    @Override
    public void onPause(Activity act) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the activity result to the Facebook callback manager, which is how shareCallback
        // learns the outcome of a share dialog.
        if(callbackManager!=null){
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * The native reply always carries the message "payError" with the given code and tag. The
     * detailed msg reaches only the analytics event, as pay_callback.
     */
    private void sendFailMessage(Action act,int code,int tag, String msg) {
        replyActionErrorToNative("native-alritra-pay-reply",tag,code,"payError");
        sendPayEvent("payfail",act,msg);
    }

    /**
     * The success reply uses act.getTag(), while the failure path takes its tag as a parameter so
     * that it works when act is null.
     */
    private void sendSuccessMessage(Action act) {
        replyActionNativeSuccess("native-alritra-pay-reply",act.getTag());
        sendPayEvent("paysuccess",act,null);
    }

    /**
     * 支付状态上报
     * @param payState
     * @param act action参数
     * @param payCallBack msg信息
     */
    private void sendPayEvent(String payState, Action act, String payCallBack) {
        // The event fields are pay_state, the fixed pay_type "tuyou_android", and pay_callback
        // when msg is non-empty. order_id and pay_amount come from "orderId" and the int "money"
        // (default 0), not from "price". For example, extra {orderId:"A1", money:6} gives order_id
        // "A1" and pay_amount 6.
        HashMap<String,Object> dataParams = new HashMap<>();
        dataParams.put("pay_state", payState);
        if(act!=null && act.extra!=null){
            String orderId = SafeMap.transformTo(act.extra,"orderId","");
            int money = SafeMap.transformTo(act.extra,"money",0);
            dataParams.put("order_id", orderId);
            dataParams.put("pay_amount", money);
            HashMap<String,Object> extra = new HashMap<>();
            extra.put("money",money);
            extra.put("type","tuyouPay");
            extra.put("state",payState=="paysuccess");
            extra.put("orderId",orderId);
            // The applog pay action is sent with tag 1, and only when act and its extras exist.
            replyActionToNative(new Action("native-applog-pay",1,extra));
        }
        dataParams.put("pay_type", "tuyou_android");
        if (!TextUtils.isEmpty(payCallBack))
            dataParams.put("pay_callback", payCallBack);
        // Logged on every call, including when act is null; in that case the event has no order
        // fields.
        HTLogUtils.htLogEvent("sdk_c_pay", dataParams,null);
    }

    //Login
    public void alritraGetIdentity(String loginType) {
        // The Facebook login asks for the public_profile and email permissions, and isNormal is
        // always "1". getUserChannelInfo builds the same map.
        HashMap<String, String> extra = new HashMap<>();
        if ("facebook".equals(loginType)) {
            extra.put("fb_extra_permissions", "public_profile,email");
        }
        extra.put("isNormal", "1");

        // Login takes two steps. getIdentity must return error 0 with code 3, and then
        // loginByIdentity must return error 0 with code 0. Any other outcome replies
        // ERROR_ALRITRA_LOGIN with currentAction's tag.
        AloneSdk.getAloneApi().getIdentity(loginType, extra, new Callback<IdentityInfo>() {
            @Override
            public void call(int error, Response<IdentityInfo> response) {
                if (error == 0 && response.code == 3) {
                    IdentityInfo identityInfo = response.data;
                    AloneSdk.getAloneApi().loginByIdentity(identityInfo, new Callback<LoginInfo>() {
                        @Override
                        public void call(int error, Response<LoginInfo> response) {
                            try {
                                if (error == 0 && response.code == 0) {
                                    Map<String, Object> extraData = new HashMap<>();
                                    // Stored before the reply so later pay requests and sns
                                    // binding use this account. It is also copied into the shared
                                    // config as alriTraId.
                                    mUserId = response.data.userId;
                                    AppSDK.getInstance().getAppSDKConfig().alriTraId=mUserId;
                                    // Integer.valueOf throws on a non-numeric userId. The catch
                                    // below then replies with a login error followed by the
                                    // exception text, even though mUserId and alriTraId are
                                    // already set.
                                    extraData.put("tuyouUserId", Integer.valueOf(response.data.userId));
                                    extraData.put("tuyouAuthorCode", response.data.authorCode);
                                    extraData.put("userName", response.data.userName);
                                    extraData.put("userPicUrl", response.data.avatar);

                                    String snsId =response.data.snsId;
                                    extraData.put("snsId", TextUtils.isEmpty(snsId)?"":snsId);

                                    // The AppsFlyer device id is reported before the success reply
                                    // is sent.
                                    reportEvent(response.data.userId);
                                    replyActionNativeSuccess("native-reply-alritra-getcode", currentAction.getTag(), extraData);
                                    return;
                                }
                            } catch (Exception e) {
                                replyActionErrorToNative("native-reply-alritra-getcode", currentAction.tag,
                                        StrConst.ERROR_ALRITRA_LOGIN, StrUtils.getString(AppSDK.getInstance().actContext,R.string.login_error)+e.toString());
                                return;
                            }
                            // Reached when the login result is not error 0 with code 0. The error
                            // number is appended to the text, so error 0 with a nonzero code gives
                            // the login_error text followed by "0".
                            replyActionErrorToNative("native-reply-alritra-getcode", currentAction.tag,
                                    StrConst.ERROR_ALRITRA_LOGIN, StrUtils.getString(AppSDK.getInstance().actContext,R.string.login_error)+error);
                        }
                    });
                } else {
                    // The appended number is the getIdentity error, not the login error.
                    replyActionErrorToNative("native-reply-alritra-getcode", currentAction.tag,
                            StrConst.ERROR_ALRITRA_LOGIN, StrUtils.getString(AppSDK.getInstance().actContext,R.string.login_error)+error);
                }
            }

        });
    }

    private void alritraTokenLogin() {
        AloneSdk.getAloneApi().getLoginData(true, new Callback<String>() {
            @Override
            public void call(int error, Response<String> response) {
                // Code 11 means stored login data was returned; any other result, like empty data,
                // replies 1001. Replies on this path always use tag 1, not the tag of the incoming
                // action.
                if (error == 0 && response.code == 11) {
                    String loginData = response.data;
                    if (TextUtils.isEmpty(loginData)) {
                        replyActionErrorToNative("native-alritra-token_reply", 1,
                                1001, "AlriTraTokenError");
                    } else {
                        List<AloneLoginDataWrapper> loginDataWrappers = new ArrayList<>();
                        Gson gson = new Gson();
                        // The stored login data is parsed as a JSON list of AloneLoginDataWrapper.
                        // Only the first entry is used.
                        loginDataWrappers = gson.fromJson(loginData, new TypeToken<List<AloneLoginDataWrapper>>() {
                        }.getType());
                        if (loginDataWrappers == null || loginDataWrappers.isEmpty()) {
                            replyActionErrorToNative("native-alritra-token_reply", 1,
                                    1001, "AlriTraTokenError");
                            return;
                        }
                        AloneLoginDataWrapper dataWrapper = loginDataWrappers.get(0);
                        String type = dataWrapper.getType();
                        String token = dataWrapper.getToken();
                        // The first entry's token and type are wrapped in a TokenInfo with the
                        // flag set to true.
                        TokenInfo tokenInfo=new TokenInfo(token,type,true);
                        AloneSdk.getAloneApi().loginByToken(tokenInfo, new Callback<LoginInfo>() {
                            @Override
                            public void call(int i, Response<LoginInfo> response) {
                                if (i == 0 && response.code == 0) {
                                    LoginInfo userLoginInfo = response.data;
                                    // As on the identity path, mUserId and alriTraId are set. This
                                    // reply, however, carries only snsId, userName and userPicUrl,
                                    // without tuyouUserId or tuyouAuthorCode.
                                    mUserId = userLoginInfo.userId;
                                    AppSDK.getInstance().getAppSDKConfig().alriTraId=mUserId;
                                    Map<String, Object> extraData = new HashMap<>();
                                    String snsId =response.data.snsId;
                                    extraData.put("snsId", TextUtils.isEmpty(snsId)?"":snsId);
                                    extraData.put("userName", response.data.userName);
                                    extraData.put("userPicUrl", response.data.avatar);
                                    reportEvent(userLoginInfo.userId);
                                    replyActionNativeSuccess("native-alritra-token_reply", 1, extraData);
                                } else {
                                    // The SDK's error number is prefixed to the text, e.g. 5 gives
                                    // "5AlriTraTokenError".
                                    replyActionErrorToNative("native-alritra-token_reply", 1,
                                            1002, i + "AlriTraTokenError");
                                }
                            }
                        });
                    }
                } else {
                    replyActionErrorToNative("native-alritra-token_reply", 1,
                            1001, "AlriTraTokenError");
                }

            }
        });
    }

    /**
     * 获取谷歌商品的多语言价格
     *
     * @param act
     */
    private void getProductDetail(Action act) {
        // Runs on the UI thread and replaces act.extra with a new map whose currency defaults to
        // "USD".
        AppSDK.getInstance().actContext.runOnUiThread(() -> {
            act.extra = new HashMap<>();
            act.extra.put("currency","USD");
            JSONObject params = new JSONObject();
            try {
                params.put("action", "ACTION_GET_SKU_DETAILS_LIST");
            } catch (Exception e) {
            }
            AloneSdk.getAloneApi().thirdExtendWithCallback("googleplay", params.toString(), new Callback<String>() {
                @Override
                public void call(int error, Response<String> response) {
                    if (error == 0 && response.code == 0) {
                        try {
                            // Each array element adds productId → price, and the currency comes
                            // from the first element. For example,
                            // [{"productId":"p1","price":"$0.99","price_currency_code":"EUR"}]
                            // gives {p1:"$0.99", currency:"EUR"}. On an empty array get(0) throws,
                            // the catch drops the exception, and only currency "USD" is left.
                            JSONArray jb = new JSONArray(response.data);
                            if(jb.get(0)!=null){
                                for (int i = 0; i < jb.length(); i++) {
                                    JSONObject json = jb.getJSONObject(i);
                                    act.extra.put(json.getString("productId"), json.getString("price"));
                                }
                                act.extra.put("currency", jb.getJSONObject(0).opt("price_currency_code"));

                            }
                        } catch (Exception e) {
                        }
                    }
                    // Replies success in every case, including on SDK errors or parse failures,
                    // with whatever the map holds at that point.
                    replyActionSuccess(act.action, act.tag, act.extra);
                }
            });
        });
    }

    /**
     * 获取美国价格
     *
     * @param act
     */

    private void getProductUsPrice(Action act) {
        // A GET request through LocalPriceApi that is tied to the activity lifecycle.
        EasyHttp.get(AppSDK.getInstance().getActivityLifecycle())
                .api(new LocalPriceApi())
                .request(new OnHttpListener<HttpData<List<LocalPriceInfo>>>() {
                    @Override
                    public void onSucceed(HttpData<List<LocalPriceInfo>> result) {
                        // Success requires a meta object with errCode 0. Each item adds goodsId →
                        // price, and "currency" is set to "USD" after the loop. For example, items
                        // g1 at 0.99 and g2 at 4.99 give {g1:0.99, g2:4.99, currency:"USD"}. A
                        // null or empty list still replies with currency only.
                        if (result.getMeta() != null && result.getMeta().getErrCode() == 0) {
                            List<LocalPriceInfo> localPriceInfoList = result.getData();
                            Map map = new HashMap();
                            if (localPriceInfoList != null && localPriceInfoList.size() > 0) {
                                for (int i = 0; i < localPriceInfoList.size(); i++) {
                                    LocalPriceInfo localPriceInfo = localPriceInfoList.get(i);
                                    map.put(localPriceInfo.getGoodsId(), localPriceInfo.getPrice());
                                }
                            }
                            map.put("currency", "USD");
                            replyActionSuccess(act.action, act.getTag(), map);
                        } else {
                            // The server message is appended after " : " only when meta is
                            // present.
                            replyActionError(act.action, act.getTag(), StrConst.ERROR_ACTION_EXCEPTION, StrUtils.getString(StrConst.ERROR_ACTION_EXCEPTION)
                                    + (result.getMeta() == null ? "" : " : " + result.getMeta().getMessage()));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Every transport failure is reported as ERROR_NETWORK_NOT_AVAILABLE,
                        // whatever the exception.
                        replyActionError(act.action, act.getTag(), StrConst.ERROR_NETWORK_NOT_AVAILABLE, StrUtils.getString(StrConst.ERROR_NETWORK_NOT_AVAILABLE));
                    }
                });

    }

    /**
     * 上报AppsFlyer设备ID
     * @param userId
     */
    private void reportEvent(String userId){
        // Tracking happens only when the AppsFlyer UID is non-empty and mGA exists, so logins
        // before native-game-init report nothing.
        String afId=AppsFlyerLib.getInstance().getAppsFlyerUID(AppSDK.getInstance().actContext);
        if(!TextUtils.isEmpty(afId) && null != mGA){
            mGA.setUserId(userId);
            mGA.track( EventType.GAME,"af_report",ParamsBuilder.newInstance().append("af_device_id",afId));
        }
    }

    /**
     * 处理FireBase上报
     * @param act
     */
    private void handleReport(Action act) {
        // A null extra logs nothing, and this path never sends a reply.
        Map<String, Object> map=act.extra;
        HTLog log=new HTLog();
        if (map != null) {
            String eventName = SafeMap.transformTo(map, "eventName", "");
            log.eventName = eventName;
            log.extra = SafeMap.transformTo(map, "extra", new HashMap());
            // Event names containing "once" are logged only while the flag under
            // "firebase"+eventName is unset. For example, "level_once_1" uses the key
            // "firebaselevel_once_1". The flag is set before logging.
            if (eventName.contains("once")) {
                if (Utils.getAFBoolean("firebase" + eventName, false)) {
                    return;
                }
                Utils.putAFBoolean("firebase" + eventName, true);
            }
            logEvent(log);
        }
    }

    private void logEvent(HTLog htLog) {
        // Events with an empty name are dropped. The added fields sdk_unique_id (only when
        // sdk_info exists) and sdk_com_gameId are written into the caller's extra map itself.
        if (htLog != null && !TextUtils.isEmpty(htLog.eventName)) {
            if (htLog.extra == null)
                htLog.extra = new HashMap<>();
            CombSdkInfo combSdkInfo = Utils.getObjectByKey("sdk_info",CombSdkInfo.class);
            if (combSdkInfo != null)
                htLog.extra.put("sdk_unique_id",combSdkInfo.getUniqueId());
            htLog.extra.put("sdk_com_gameId",AppSDK.getInstance().getAppSDKConfig().mComGameID);
            Bundle bundle = new Bundle();
            // Only Integer, Float, Double, Long and String values are copied; every other type is
            // silently dropped. For example, {level:3, name:"a", ok:true} yields a bundle with
            // level and name only.
            for (Map.Entry<String, Object> entry : htLog.extra.entrySet()) {
                Object obj = entry.getValue();
                if (obj instanceof Integer) {
                    bundle.putInt(entry.getKey(), (int) entry.getValue());
                } else if (obj instanceof Float) {
                    bundle.putFloat(entry.getKey(), (Float) entry.getValue());
                } else if (obj instanceof Double) {
                    bundle.putDouble(entry.getKey(), (double) entry.getValue());
                } else if (obj instanceof Long) {
                    bundle.putLong(entry.getKey(), (long) entry.getValue());
                } else if (obj instanceof String) {
                    bundle.putString(entry.getKey(), (String) entry.getValue());
                }
            }
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppSDK.getInstance().actContext);
            mFirebaseAnalytics.logEvent(htLog.eventName, bundle);
        }
    }

    private void startBinding(Action act) {
        // Only "app-google" and "app-facebook" are accepted. An empty value replies -100 "bind
        // type is empty". Any other value replies -100 with the value appended directly, such as
        // "bind type is errorapp-x".
        String bindType = SafeMap.transformTo(act.extra,"bindType",null);
        if(TextUtils.isEmpty(bindType)){
            replyActionError(act.action, act.getTag(), -100, "bind type is empty");
            return;
        }
        String loginType = "";
        switch (bindType) {
            case "app-google":
                loginType = "google";
                break;
            case "app-facebook":
                loginType = "facebook";
                break;
            default:
                replyActionError(act.action, act.getTag(), -100, "bind type is error"+bindType);
                return;
        }
        getUserChannelInfo(loginType, act);
    }

    private void getUserChannelInfo(String loginType,Action action){
        HashMap<String, String> extra = new HashMap<>();
        if ("facebook".equals(loginType)) {
            extra.put("fb_extra_permissions", "public_profile,email");
        }
        extra.put("isNormal", "1");

        // Uses the same identity request as login. On failure the reply code is response.code and
        // the message is the error number as text.
        AloneSdk.getAloneApi().getIdentity(loginType, extra, new Callback<IdentityInfo>() {
            @Override
            public void call(int error, Response<IdentityInfo> response) {
                if (error == 0 && response.code == 3) {
                    IdentityInfo identityInfo = response.data;
                    checkUserInfoToAlritra(identityInfo,action);
                } else {
                    replyActionError(action.action, action.tag, response.code, String.valueOf(error));
                }
            }

        });
    }
    private void checkUserInfoToAlritra(IdentityInfo identityInfo,Action action){
        // Code 5 with data false means the identity can be bound, so binding starts with mUserId.
        // Data true gives -101 when the message equals "用户存在", and otherwise the response code.
        // All other results use the error number both as the code and as the message.
        AloneSdk.getAloneApi().checkIdentity(identityInfo, new Callback<Boolean>() {
            @Override
            public void call(int error, Response<Boolean> response) {
                if (error == 0 && response.code == 5) {
                    boolean isVerify = response.data;
                    if (!isVerify) {
                        beginBindSns(mUserId, identityInfo,action);
                    } else {
                        if ("用户存在".equals(response.msg)) {
                            replyActionError(action.action, action.tag,-101,response.msg);
                        }else {
                            replyActionError(action.action, action.tag,response.code,response.msg);
                        }
                    }
                } else {
                    replyActionError(action.action, action.tag,error,String.valueOf(error));
                }
            }
        });
    }
    private void beginBindSns(String userId,IdentityInfo identityInfo,Action action){
        // Binds the identity to the given user id, and succeeds only with error 0 and code 17.
        AloneSdk.getAloneApi().bindSns(userId, identityInfo, new Callback<LoginInfo>() {
            @Override
            public void call(int error, Response<LoginInfo> response) {
                if (error == 0 && response.code == 17) {
                    Map<String,Object> loginInfo=new HashMap<>();
                    loginInfo.put("userName",response.data.userName);
                    loginInfo.put("userPicUrl",response.data.avatar);
                    CombSdkInfo combSdkInfo = Utils.getObjectByKey("sdk_info",CombSdkInfo.class);
                    Map<String,Object> resultMap = new HashMap<>();
                    // The Base64 payload is encoded before userId and snsId are added, so it holds
                    // only userName and userPicUrl. The same map, now with userId (the sdk_info
                    // unique id, when present) and snsId added, is then sent as sdk-get-userId
                    // with the same tag.
                    resultMap.put("extra",Utils.encodeBase64(Utils.mapToJson(loginInfo)));
                    replyActionSuccess(action.action,action.tag,resultMap);
                    if(combSdkInfo !=null)
                        loginInfo.put("userId",combSdkInfo.getUniqueId());
                    loginInfo.put("snsId",TextUtils.isEmpty(response.data.snsId)?"":response.data.snsId);
                    replyActionSuccess("sdk-get-userId",action.tag,loginInfo);
                } else {
                    replyActionError(action.action, action.tag,response.code,String.valueOf(error)+String.valueOf(response.code));
                }

            }
        });
    }

    /**
     * Logs out both the facebook and google accounts. No reply is sent for the action.
     */
    private void loginOut(Action action) {
        AloneSdk.getAloneApi().logoutAccount("facebook");
        AloneSdk.getAloneApi().logoutAccount("google");
    }

    private void shareFacebook(Action act) {
        // Stored so that shareCallback knows which action to answer. A type of 1 shares a picture;
        // any other value, including the default 0, shares text.
        shareAction = act;
        int type = SafeMap.transformTo(act.extra,"type",0);
        if(type==1){
            sharePic(act);
        }else {
            shareText(act);
        }
    }

    private Action shareAction;
    private void sharePic(Action act) {
        // url is treated as a file path decoded by BitmapFactory. An empty path replies -100, and
        // a file that cannot be decoded replies -101.
        String url = SafeMap.transformTo(act.extra,"url", "");
        if (TextUtils.isEmpty(url)) {
            replyActionError(act.action, act.tag, -100, "shareMessage Picture is null");
            return;
        }
        Bitmap image = BitmapFactory.decodeFile(url);
        if (image == null) {
            replyActionError(act.action, act.tag, -101, "shareMessage Picture is null");
            return;
        }
        SharePhoto sharePhoto = new SharePhoto.Builder()
                .setBitmap(image)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(sharePhoto)
                .build();
        if (mShareDialog == null)
            mShareDialog = new ShareDialog(AppSDK.getInstance().getActContext());
        mShareDialog.registerCallback(callbackManager, shareCallback);
        mShareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
    }
    private void shareText(Action act) {
        String url = SafeMap.transformTo(act.extra,"url", "");
        String message = SafeMap.transformTo(act.extra,"title", "");
        // Needs a url, a title, or both, and replies -102 when both are empty. An empty url leaves
        // the content URL null, and the title becomes the quote.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(message)) {
            replyActionError(act.action, act.tag, -102, "shareMessage is null");
            return;
        }
        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                .setContentUrl(TextUtils.isEmpty(url) ? null : Uri.parse(url))
                .setQuote(message)
                .build();
        if (mShareDialog == null)
            mShareDialog = new ShareDialog(AppSDK.getInstance().getActContext());
        mShareDialog.registerCallback(callbackManager, shareCallback);
        mShareDialog.show(shareLinkContent, ShareDialog.Mode.AUTOMATIC);
    }

    /**
     * Maps the Facebook outcome to a reply for the last stored shareAction: success, -103 on
     * cancel, or -104 on error.
     */
    private FacebookCallback shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            if(shareAction!=null){
                replyActionSuccess(shareAction.action,shareAction.tag);
            }
        }

        @Override
        public void onCancel() {
            if(shareAction!=null){
                replyActionError(shareAction.action, shareAction.tag, -103,"share cancel");
            }
        }

        @Override
        public void onError(FacebookException error) {
            if(shareAction!=null){
                replyActionError(shareAction.action, shareAction.tag,  -104,"share error");
            }
        }

    };

    private void commentFunction(Action act) {
        // The review prompt is attempted once. The commentTime flag is set before the request, so
        // a failed request still blocks later attempts, and a repeat call returns without
        // replying.
        if (Utils.getPreBoolean("commentTime", false)) {
            return;
        }
        Utils.putPreBoolean("commentTime",true);
        ReviewManager manager = ReviewManagerFactory.create(AppSDK.getInstance().getActContext());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // Replies after the review flow completes or after the request fails.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()){
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(AppSDK.getInstance().getActContext(), reviewInfo);
                flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        replyAction(act);
                    }
                });
            } else {
                replyAction(act);
            }
        });
    }

    /**
     * Pushes a message count to the native side as a reply to REQ_ACTION_GET_MESSAGE_COUNT, with
     * the count under the key "count". The Action is built here rather than taken from an incoming
     * request.
     */
    public void onMessageCountArrived(int count){
        Action action = new Action();
        action.action = ActionConst.REQ_ACTION_GET_MESSAGE_COUNT;
        action.meta = new Action.ActionMeta(0,"");
        action.extra = new HashMap<>();
        action.extra.put("count",count);
        replyAction(action);
    }

}
