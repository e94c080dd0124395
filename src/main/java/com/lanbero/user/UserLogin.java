/*
 * Runs the SDK's user login flows. Each entry point builds a request from Utils.getCommonParams
 * plus a login type "tp", deviceId and packageName, posts it through EasyHttp, and turns the
 * answer into replies to the caller, actions for native code and analytics events. A fresh login
 * result goes through saveUserInfo, which writes it to storage, and then onUserLogin, which reads
 * it back to send native and analytics events; loginAction keeps the result until
 * handleRealNameSuccess replies with it. The cached-token path asks the server whether the stored
 * login is still good and waits for native code to answer "native-alritra-token" before
 * alritraToken finishes it. All state lives in static fields shared by every call, including the
 * login dialog and the flag that tracks whether it is showing.
 */
package com.lanbero.user;

import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.beans.CombSdkInfo;
import com.lanbero.gamesdk.common.beans.EnvCombSdkInfo;
import com.lanbero.gamesdk.common.beans.HTLog;
import com.lanbero.gamesdk.common.beans.HttpData;
import com.lanbero.gamesdk.common.beans.LoginData;
import com.lanbero.gamesdk.common.beans.ResultData;
import com.lanbero.gamesdk.common.beans.UserInfo;
import com.lanbero.gamesdk.common.logs.Log;
import com.lanbero.gamesdk.common.network.EasyHttp;
import com.lanbero.gamesdk.common.network.listener.OnHttpListener;
import com.lanbero.gamesdk.common.network.request.PostRequest;
import com.lanbero.gamesdk.common.utils.HTLogUtils;
import com.lanbero.gamesdk.common.utils.SafeMap;
import com.lanbero.gamesdk.common.utils.StrConst;
import com.lanbero.gamesdk.common.utils.StrUtils;
import com.lanbero.gamesdk.common.utils.Utils;
import com.lanbero.user.dialog.LoginDialog;
import com.lanbero.user.request.CheckLoginApi;
import com.lanbero.user.request.SendVerifyCodeApi;
import com.lanbero.user.request.UserLoginApi;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public class UserLogin {

    private static final String TAG = "UserLogin";
    private static String logOutAction = "";
    /**
     * Holds the action whose token passed the server check until the native token result reaches
     * alritraToken.
     */
    private static Action tokenAction = null;
    static Action mPremPCheckAction = null;
    //  登录相关
    public static LoginDialog currentDialog = null;
    /**
     * The latest successful login. Its extra is the user map from LoginData.getCombUser, or the
     * cached userinfo after a token login. The login handlers store it here instead of replying,
     * and handleRealNameSuccess later replies with it carrying errCode 0.
     */
    public static Action loginAction = null;
    /**
     * Set by showDialog and cleared by several login callbacks. onUserLogin closes the dialog only
     * while it is true, and visitorLogin(Action) uses it to choose between a toast and an error
     * reply.
     */
    public static boolean isLoginDialogShow = false;

    /**
     * Visitor login whose deviceId comes from the "udid" entry of action.extra instead of
     * Utils.getUDID. Both callbacks leave isLoginDialogShow as it is.
     */
    public static void oldUdidLogin(Action action) {
        String udid = SafeMap.transformTo(action.extra, "udid", null);
        Map<String, Object> postParams = Utils.getCommonParams();
        postParams.put("deviceId", udid);
        postParams.put("tp", "app-visitor");
        postParams.put("packageName", AppSDK.getInstance().getActContext().getPackageName());
        String str = Utils.mapToJson(postParams);
        // The params JSON goes through Utils.codeBase64 and then Utils.encodeBase64, and that
        // string is the request body; UserLoginApi is given the raw map as well.
        byte[] bytes = Utils.codeBase64(str);
        String s = Utils.encodeBase64(bytes);
        EasyHttp.post(AppSDK.getInstance().getActivityLifecycle())
                .api(new UserLoginApi(postParams))
                .body(s)
                .request(new OnHttpListener<HttpData<LoginData>>() {
                    @Override
                    public void onSucceed(final HttpData<LoginData> data) {
                        // A null response sends no reply. An errCode of 0 with null data sends
                        // none either, so only an error code or real data produce an outcome.
                        if (data != null) {
                            LoginData loginData = data.getData();
                            HttpData.Meta meta = data.getMeta();
                            // A non-zero errCode is passed back with the server's message, under
                            // the caller's action name and tag, and nothing is stored.
                            if (meta != null && meta.getErrCode() != 0) {
                                Action tmp = new Action(action.action, action.getTag(), null);
                                tmp.meta = new Action.ActionMeta(meta.getErrCode(), meta.getMessage());
                                UserActionResponse.getInstance().replyAction(tmp);
                            } else if (loginData != null) {
                                // saveUserInfo has to run before onUserLogin, which reads
                                // "sdk_info" and "sdk_last_info" back from storage to build its
                                // events.
                                saveUserInfo(loginData);
                                // onUserLogin gets the request's own extra, so native-user-login
                                // carries the caller's params, not the user map.
                                onUserLogin(new Action(action.action, action.getTag(), action.extra));
                                // Only success paths call removeUDID; every failure path leaves it
                                // untouched.
                                Utils.removeUDID();
                                // No success reply goes to the caller here; loginAction waits for
                                // handleRealNameSuccess to send it.
                                loginAction = new Action(action.action, action.getTag(), Utils.objectToMap(loginData.getCombUser()));
                            }

                        }
                    }

                    @Override
                    public void onFail(final Exception e) {
                        UserActionResponse.getInstance().replyActionError(action.action, action.getTag(), StrConst.ERROR_NETWORK_DATA, StrUtils.getString(StrConst.ERROR_NETWORK_DATA));
                    }
                });
    }

    /**
     * Follows the same reply rules as oldUdidLogin, but the request goes through codeLogin with a
     * plain JSON body, and a null response gets an ERROR_LOGIN_DATA reply.
     */
    public static void handleOneKeyLogin(Action action) {
        codeLogin(action.extra, new OnHttpListener<HttpData<LoginData>>() {
            @Override
            public void onSucceed(HttpData<LoginData> result) {
                if (result != null) {
                    LoginData loginData = result.getData();
                    HttpData.Meta meta = result.getMeta();
                    if (meta != null && meta.getErrCode() != 0) {
                        Action tmp = new Action(action.action, action.getTag(), null);
                        tmp.meta = new Action.ActionMeta(meta.getErrCode(), meta.getMessage());
                        UserActionResponse.getInstance().replyAction(tmp);
                    } else if (loginData != null) {
                        saveUserInfo(loginData);
                        onUserLogin(new Action(action.action, action.getTag(), action.extra));
                        Utils.removeUDID();
                        loginAction = new Action(action.action, action.getTag(), Utils.objectToMap(loginData.getCombUser()));
                    }
                } else {
                    UserActionResponse.getInstance().replyActionError(action.action, action.getTag(), StrConst.ERROR_LOGIN_DATA,
                            StrUtils.getString(StrConst.ERROR_LOGIN_DATA));
                }
                // Cleared after every outcome of the request, including the error replies.
                isLoginDialogShow = false;
            }

            @Override
            public void onFail(Exception e) {
                UserActionResponse.getInstance().replyActionError(action.action, action.getTag(), StrConst.ERROR_NETWORK_DATA, StrUtils.getString(StrConst.ERROR_NETWORK_DATA));
                isLoginDialogShow = false;
            }
        });
    }

    /**
     * Merges params into the common params and sends them as a JSON body, without the base64 step
     * the other logins use. This method puts no tp of its own. If getCommonParams returns null,
     * nothing is sent and the listener is never called.
     */
    public static void codeLogin(Map<String, Object> params, OnHttpListener<HttpData<LoginData>> onHttpListener) {
        Map<String, Object> postParams = Utils.getCommonParams(params);
        if (postParams != null) {
            postParams.put("deviceId", Utils.getUDID());
            postParams.put("packageName", AppSDK.getInstance().getActContext().getPackageName());
            String s = Utils.mapToJson(postParams);

            PostRequest request = EasyHttp.post(AppSDK.getInstance().getActivityLifecycle())
                    .api(new UserLoginApi(postParams))
                    .json(s);
            request.request(onHttpListener);
        }
    }

    /**
     * The request goes out with tp "app-we" and its answer is handled as wechatLogin(Action)
     * handles it, under this action's name.
     */
    public static void handleCodeLogin(Action action) {
        wechatLogin(action);
    }

    /**
     * Only sends the request with tp "app-mobile" through the usual codeBase64 and encodeBase64
     * body; it has no reply handling of its own.
     */
    public static void mobileLogin(Map<String, Object> params, OnHttpListener<HttpData<LoginData>> onHttpListener) {
        Map<String, Object> postParams = Utils.getCommonParams(params);
        postParams.put("tp", "app-mobile");
        postParams.put("deviceId", Utils.getUDID());
        postParams.put("packageName", AppSDK.getInstance().getActContext().getPackageName());
        String str1 = Utils.mapToJson(postParams);
        byte[] bytes = Utils.codeBase64(str1);
        String s = Utils.encodeBase64(bytes);
        PostRequest request = EasyHttp.post(AppSDK.getInstance().getActivityLifecycle()).body(s)
                .api(new UserLoginApi(postParams));
        request.request(onHttpListener);
    }

    /**
     * loginAction is created first with the dialog action name and replyId, because that same
     * action is handed to onUserLogin. Its extra (extra) reaches native-user-login and reportLogin.
     */
    public static void onMobileLogin(LoginData loginData, int replyId, Map<String, Object> extra) {
        loginAction = new Action("user_login_show_dialog", replyId, extra);
        saveUserInfo(loginData);
        // combSdkInfo must be non-null here, because getIsNewUser is called on it without a check.
        CombSdkInfo combSdkInfo = loginData.getCombSdkInfo();
        HashMap<String, Object> map3 = new HashMap<String, Object>();
        map3.put("login_type", "app_mobile");
        map3.put("is_new", combSdkInfo.getIsNewUser());
        HTLogUtils.htLogEvent("sdk_loginsuccess", map3, null);
        HashMap<String, Object> map4 = new HashMap<String, Object>();
        map4.put("is_new", combSdkInfo.getIsNewUser());
        // sdk_login reuses map3, so it carries both login_type and is_new, with map4 as its third
        // argument.
        HTLogUtils.htLogEvent("sdk_login", map3, map4);

        // The same loginAction built above goes to onUserLogin, so native-user-login and
        // reportLogin see the extra passed in.
        onUserLogin(loginAction);
        Utils.removeUDID();
    }

    /**
     * Handles the tp "app-qq" result. Unlike oldUdidLogin, it logs sdk_loginfail on errors and
     * logs sdk_loginsuccess and sdk_login with login_type "app_QQ" on success. A null response
     * sends no reply but still clears isLoginDialogShow. A network failure replies
     * ERROR_LOGIN_DATA rather than ERROR_NETWORK_DATA.
     */
    public static void qqLogin(Action action) {
        qqLogin(action.extra,new OnHttpListener<HttpData<LoginData>>() {
            @Override
            public void onSucceed(HttpData<LoginData> result) {
                String errMsg;
                if (result != null) {
                    LoginData loginData = result.getData();
                    HttpData.Meta meta = result.getMeta();
                    if (meta != null && meta.getErrCode() != 0) {
                        errMsg = meta.getMessage();
                        String type = "app_QQ";
                        sendFailEvent(type, errMsg);
                        Action tmp = new Action(action.action, action.getTag(), null);
                        tmp.meta = new Action.ActionMeta(meta.getErrCode(), meta.getMessage());
                        UserActionResponse.getInstance().replyAction(tmp);
                    } else if (loginData != null) {
                        saveUserInfo(loginData);
                        CombSdkInfo combSdkInfo = loginData.getCombSdkInfo();
                        HashMap<String, Object> map3 = new HashMap<String, Object>();
                        map3.put("login_type", "app_QQ");
                        map3.put("is_new", combSdkInfo.getIsNewUser());
                        HTLogUtils.htLogEvent("sdk_loginsuccess", map3, null);
                        HashMap<String, Object> map4 = new HashMap<String, Object>();
                        map4.put("is_new", combSdkInfo.getIsNewUser());
                        HTLogUtils.htLogEvent("sdk_login", map3, map4);
                        onUserLogin(new Action(action.action, action.getTag(), action.extra));
                        Utils.removeUDID();
                        loginAction = new Action(action.action, action.getTag(), Utils.objectToMap(loginData.getCombUser()));
                    }
                }
                isLoginDialogShow = false;
            }

            @Override
            public void onFail(Exception e) {
                String type = "app_QQ";
                sendFailEvent(type, e.getMessage());
                UserActionResponse.getInstance().replyActionError(action.action, action.getTag(), StrConst.ERROR_LOGIN_DATA, StrUtils.getString(StrConst.ERROR_LOGIN_DATA));
                isLoginDialogShow = false;
            }
        });
    }

    /**
     * Sends tp "app-qq" with the device id from Utils.getUDID, using the same encoded body as the
     * other tp logins.
     */
    public static void qqLogin(Map<String, Object> params, OnHttpListener<HttpData<LoginData>> onHttpListener) {
        Map<String, Object> postParams = Utils.getCommonParams(params);
        postParams.put("tp", "app-qq");
        postParams.put("deviceId", Utils.getUDID());
        postParams.put("packageName", AppSDK.getInstance().getActContext().getPackageName());
        String str = Utils.mapToJson(postParams);
        byte[] bytes = Utils.codeBase64(str);
        String s = Utils.encodeBase64(bytes);
        PostRequest request = EasyHttp.post(AppSDK.getInstance().getActivityLifecycle()).body(s).api(new UserLoginApi(postParams));
        request.request(onHttpListener);
    }

    /**
     * Writes one login result to four storage keys. The whole LoginData goes to the "allInfo"
     * preference as Jackson JSON, the user object to "userinfo", CombSdkInfo to "sdk_info" and an
     * EnvCombSdkInfo to "sdk_last_info". handleTokenLogin and tokenLogin later send "allInfo" back
     * as loginInfo.
     */
    private static void saveUserInfo(LoginData loginData) {
        ObjectMapper mapper = new ObjectMapper();
        // If serialization throws, "allInfo" is not written and whatever it held before stays,
        // while the other keys are still updated below.
        try {
            String json = mapper.writeValueAsString(loginData);
            Utils.putPreString("allInfo", json);
        } catch (IOException ignored) {
        }
        Utils.setObjectByKey("userinfo", loginData.getCombUser());
        Utils.setObjectByKey("sdk_info", loginData.getCombSdkInfo());
        // With no EnvCombSdkInfo from the server, one is built from six CombSdkInfo fields, so
        // "sdk_last_info" is written either way. In that case onUserLogin reads the same
        // originalChannel from both keys. This branch needs getCombSdkInfo to be non-null.
        if (loginData.getEnvCombSdkInfo() == null) {
            Log.d(TAG, "getEnvCombSdkInfo=null");
            EnvCombSdkInfo envCombSdkInfo = new EnvCombSdkInfo();
            envCombSdkInfo.setRealName(loginData.getCombSdkInfo().isRealName());
            envCombSdkInfo.setBirthday(loginData.getCombSdkInfo().getBirthday());
            envCombSdkInfo.setLoginTp(loginData.getCombSdkInfo().getLoginTp());
            envCombSdkInfo.setIsNewUser(loginData.getCombSdkInfo().getIsNewUser());
            envCombSdkInfo.setUniqueId(loginData.getCombSdkInfo().getUniqueId());
            envCombSdkInfo.setOriginalChannel(loginData.getCombSdkInfo().getOriginalChannel());
            Utils.setObjectByKey("sdk_last_info", envCombSdkInfo);
        } else {
            Log.d(TAG, "getEnvCombSdkInfo not null");
            Utils.setObjectByKey("sdk_last_info", loginData.getEnvCombSdkInfo());
        }
    }

    /**
     * Follows the same flow as qqLogin(Action), with tp "app-we" and login_type "app_wechat".
     * handleCodeLogin also lands here, so its results are reported as app_wechat too.
     */
    public static void wechatLogin(Action action) {
        wechatLogin(action.extra,new OnHttpListener<HttpData<LoginData>>() {
            @Override
            public void onSucceed(HttpData<LoginData> result) {
                String errMsg;
                if (result != null) {
                    LoginData loginData = result.getData();
                    HttpData.Meta meta = result.getMeta();
                    if (meta != null && meta.getErrCode() != 0) {
                        errMsg = meta.getMessage();
                        String type = "app_wechat";
                        sendFailEvent(type, errMsg);
                        Action tmp = new Action(action.action, action.getTag(), null);
                        tmp.meta = new Action.ActionMeta(meta.getErrCode(), meta.getMessage());
                        UserActionResponse.getInstance().replyAction(tmp);
                    } else if (loginData != null) {
                        saveUserInfo(loginData);
                        CombSdkInfo combSdkInfo = loginData.getCombSdkInfo();
                        HashMap<String, Object> map3 = new HashMap<String, Object>();
                        map3.put("login_type", "app_wechat");
                        map3.put("is_new", combSdkInfo.getIsNewUser());
                        HTLogUtils.htLogEvent("sdk_loginsuccess", map3, null);
                        HashMap<String, Object> map4 = new HashMap<String, Object>();
                        map4.put("is_new", combSdkInfo.getIsNewUser());
                        HTLogUtils.htLogEvent("sdk_login", map3, map4);
                        onUserLogin(new Action(action.action, action.getTag(), action.extra));
                        Utils.removeUDID();
                        loginAction = new Action(action.action, action.getTag(), Utils.objectToMap(loginData.getCombUser()));
                    }
                }
                isLoginDialogShow = false;
            }

            @Override
            public void onFail(final Exception e) {
                String type = "app_wechat";
                sendFailEvent(type, e.getMessage());
                UserActionResponse.getInstance().replyActionError(action.action, action.getTag(), StrConst.ERROR_LOGIN_DATA, StrUtils.getString(StrConst.ERROR_LOGIN_DATA));
                isLoginDialogShow = false;
            }
        });
    }

    /**
     * Sends tp "app-we"; the params map from the caller is merged into the common params before
     * tp, deviceId and packageName are put.
     */
    public static void wechatLogin(Map<String, Object> params, OnHttpListener<HttpData<LoginData>> onHttpListener) {
        Map<String, Object> postParams = Utils.getCommonParams(params);
        postParams.put("tp", "app-we");
        postParams.put("deviceId", Utils.getUDID());
        postParams.put("packageName", AppSDK.getInstance().getActContext().getPackageName());
        String str1 = Utils.mapToJson(postParams);
        byte[] bytes = Utils.codeBase64(str1);
        String s = Utils.encodeBase64(bytes);
        PostRequest request = EasyHttp.post(AppSDK.getInstance().getActivityLifecycle()).body(s)
                .api(new UserLoginApi(postParams));
        request.request(onHttpListener);
    }

    /**
     * Tells the caller the user id with a "sdk-get-userId" action, tag 2 and errCode 0. userId
     * comes from the stored "sdk_info" and is left out when none is stored. snsId, userName and
     * userPicUrl come from a.extra, each defaulting to "", and are left out when a or its extra is
     * null.
     */
    private static void reportLogin(Action a) {
        CombSdkInfo combSdkInfo = Utils.getObjectByKey("sdk_info", CombSdkInfo.class);
        HashMap<String, Object> hashMap = new HashMap<>();
        if (combSdkInfo != null) {
            hashMap.put("userId", combSdkInfo.getUniqueId());
        }
        if (a != null && a.extra != null) {
            hashMap.put("snsId", SafeMap.transformTo(a.extra, "snsId", ""));
            hashMap.put("userName", SafeMap.transformTo(a.extra, "userName", ""));
            hashMap.put("userPicUrl", SafeMap.transformTo(a.extra, "userPicUrl", ""));
        }
        Action action = new Action("sdk-get-userId", 2, hashMap);
        action.meta = new Action.ActionMeta(0, StrUtils.getString(0));
        ActionCenter.getInstance().responseActionToCaller(action);
    }

    /**
     * Sends nothing when no user is cached, and replies 10018 right away. A true result does not
     * finish the login. It stores tokenAction and asks native for "native-alritra-token", and
     * alritraToken completes the login when the answer arrives.
     */
    public static void handleTokenLogin(final Action action) {
        Map<String, Object> postParams = Utils.getCommonParams();
        UserInfo userInfo = Utils.getObjectByKey("userinfo", UserInfo.class);
        // Without a cached user there is no timestamp to check, so this fails at once with
        // ERROR_TOKEN_EXPIRED and sends no request.
        if (userInfo == null) {
            sendFailEvent("app_trylogin", "缓存数据为空");
            UserActionResponse.getInstance().replyActionError("user-tokenlogin", action.getTag(), StrConst.ERROR_TOKEN_EXPIRED, StrUtils.getString(StrConst.ERROR_TOKEN_EXPIRED));
            return;
        }

        // timestamp is the one in the UserInfo cached at the last login.
        postParams.put("timestamp", userInfo.getTimestamp());
        postParams.put("packageName", AppSDK.getInstance().getActContext().getPackageName());
        // The body is the common params plus timestamp and packageName, with loginInfo set to the
        // cached "allInfo" and requestBodyInfo set to a fresh set of common params. If "allInfo"
        // is missing or not valid JSON, the catch keeps json as the plain params JSON, so the
        // check still goes out without loginInfo.
        String allInfo = Utils.getPreString("allInfo");
        String json = Utils.mapToJson(postParams);
        try {
            JSONObject bodyJson = new JSONObject(json);
            JSONObject loginInfo = new JSONObject(allInfo);
            String req = Utils.mapToJson(Utils.getCommonParams());
            JSONObject reqOb = new JSONObject(req);
            loginInfo.put("requestBodyInfo", reqOb);
            bodyJson.put("loginInfo", loginInfo);
            json = bodyJson.toString();
        } catch (Exception e) {

        }
        byte[] bytes = Utils.codeBase64(json);
        String body = Utils.encodeBase64(bytes);

        // CheckLoginApi gets postParams without loginInfo. Only the encoded body carries it.
        EasyHttp.post(AppSDK.getInstance().getActivityLifecycle())
                .api(new CheckLoginApi(postParams))
                .body(body)
                .request(new OnHttpListener<HttpData<Boolean>>() {
                    @Override
                    public void onSucceed(HttpData<Boolean> data) {
                        if (data != null) {
                            // A server error code, a false result, null data and a null response
                            // each reply with an error under "user-tokenlogin"; only a true result
                            // moves on. Each failure also logs sdk_loginfail with login_type
                            // "app_trylogin" and its own message.
                            if (data.getMeta() != null && data.getMeta().getErrCode() != 0) {
                                sendFailEvent("app_trylogin", "服务端返回错误");
                                UserActionResponse.getInstance().replyActionError("user-tokenlogin", action.getTag(), StrConst.ERROR_LOGIN_DATA, StrUtils.getString(StrConst.ERROR_LOGIN_DATA));
                            } else if (data.getData() != null) {
                                if (data.getData().booleanValue()) {
                                    // tokenAction must be set before native is asked, because
                                    // alritraToken reads it when the answer comes back. The
                                    // request to native uses the fixed tag 1, while the caller's
                                    // tag stays in tokenAction.
                                    tokenAction = action;
                                    UserActionResponse.getInstance().replyActionToNative("native-alritra-token", 1, null);
                                } else {
                                    sendFailEvent("app_trylogin", "token失效");
                                    UserActionResponse.getInstance().replyActionError("user-tokenlogin", action.getTag(),
                                            StrConst.ERROR_LOGIN_OUT_DATE, StrUtils.getString(StrConst.ERROR_LOGIN_OUT_DATE));
                                }
                            } else {
                                sendFailEvent("app_trylogin", "返回数据为空");
                                UserActionResponse.getInstance().replyActionError("user-tokenlogin", action.getTag(), StrConst.ERROR_LOGIN_DATA, StrUtils.getString(StrConst.ERROR_LOGIN_DATA));
                            }
                        } else {
                            sendFailEvent("app_trylogin", "null");
                            UserActionResponse.getInstance().replyActionError("user-tokenlogin", action.getTag(), StrConst.ERROR_LOGIN_DATA, StrUtils.getString(StrConst.ERROR_LOGIN_DATA));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        sendFailEvent("app_trylogin", e.getMessage());
                        UserActionResponse.getInstance().replyActionError("user-tokenlogin", action.getTag(), StrConst.ERROR_LOGIN_DATA, StrUtils.getString(StrConst.ERROR_LOGIN_DATA));
                    }
                });
    }

    /**
     * Visitor login whose replies all use the action name "user-visitorlogin", whatever
     * action.action is. Unlike visitorLogin(Action), errCode 0 with null data and a null response
     * both get an error reply, and isLoginDialogShow is left as it is.
     */
    public static void handleVisitorLogin(final Action action) {
        visitorLogin(new OnHttpListener<HttpData<LoginData>>() {
            @Override
            public void onSucceed(HttpData<LoginData> result) {
                if (result != null) {
                    HttpData.Meta meta = result.getMeta();
                    LoginData loginData = result.getData();
                    if (meta != null && meta.getErrCode() != 0) {
                        sendFailEvent("app_tourist", meta.getMessage());
                        Action tmp = new Action("user-visitorlogin", action.getTag(), null);
                        tmp.meta = new Action.ActionMeta(meta.getErrCode(), meta.getMessage());
                        UserActionResponse.getInstance().replyAction(tmp);
                    } else if (loginData != null) {
                        // saveUserInfo comes before onUserLogin for the same reason as in the
                        // other handlers: onUserLogin reads the stored keys.
                        saveUserInfo(loginData);
                        CombSdkInfo combSdkInfo = loginData.getCombSdkInfo();
                        onUserLogin(new Action("user-visitorlogin", action.getTag(), action.extra));
                        Action tmp = new Action("user-visitorlogin", action.getTag(), Utils.objectToMap(loginData.getCombUser()));
                        loginAction = new Action("user-visitorlogin", action.getTag(), Utils.objectToMap(loginData.getCombUser()));
                        HashMap<String, Object> map3 = new HashMap<String, Object>();
                        map3.put("login_type", "app_tourist");
                        map3.put("is_new", combSdkInfo.getIsNewUser());
                        HTLogUtils.htLogEvent("sdk_loginsuccess", map3, null);
                        HashMap<String, Object> map4 = new HashMap<String, Object>();
                        map4.put("is_new", combSdkInfo.getIsNewUser());
                        HTLogUtils.htLogEvent("sdk_login", map3, map4);
                    } else {
                        sendFailEvent("app_tourist", "null");
                        UserActionResponse.getInstance().replyActionError("user-visitorlogin", action.getTag(),
                                StrConst.ERROR_LOGIN_DATA, StrUtils.getString(StrConst.ERROR_LOGIN_DATA));
                    }
                } else {
                    sendFailEvent("app_tourist", "null");
                    UserActionResponse.getInstance().replyActionError("user-visitorlogin", action.getTag(), StrConst.ERROR_LOGIN_DATA, StrUtils.getString(StrConst.ERROR_LOGIN_DATA));
                }
            }

            @Override
            public void onFail(Exception e) {
                sendFailEvent("app_tourist", e.getMessage());
                UserActionResponse.getInstance().replyActionError("user-visitorlogin", action.getTag(), StrConst.ERROR_LOGIN_DATA, StrUtils.getString(StrConst.ERROR_LOGIN_DATA));
            }
        });

    }

    /**
     * Visitor login used while the dialog flow is active. Server errors come back under
     * action.action. A null response, or errCode 0 with null data, sends nothing.
     */
    public static void visitorLogin(final Action action) {
        visitorLogin(new OnHttpListener<HttpData<LoginData>>() {
            @Override
            public void onSucceed(HttpData<LoginData> result) {
                if (result != null) {
                    LoginData loginData = result.getData();
                    HttpData.Meta meta = result.getMeta();
                    if (meta != null && meta.getErrCode() != 0) {
                        sendFailEvent("app_tourist", meta.getMessage());
                        Action tmp = new Action(action.action, action.getTag(), null);
                        tmp.meta = new Action.ActionMeta(meta.getErrCode(), meta.getMessage());
                        UserActionResponse.getInstance().replyAction(tmp);
                    } else if (loginData != null) {
                        saveUserInfo(loginData);
                        CombSdkInfo combSdkInfo = loginData.getCombSdkInfo();
                        onUserLogin(new Action(action.action, action.getTag(), action.extra));
                        Action tmp = new Action("user-visitorlogin", action.getTag(), Utils.objectToMap(loginData.getCombUser()));
                        loginAction = new Action("user-visitorlogin", action.getTag(), Utils.objectToMap(loginData.getCombUser()));
                        HashMap<String, Object> map3 = new HashMap<String, Object>(4);
                        map3.put("login_type", "app_tourist");
                        map3.put("is_new", combSdkInfo.getIsNewUser());
                        HTLogUtils.htLogEvent("sdk_loginsuccess", map3, null);
                        HashMap<String, Object> map4 = new HashMap<String, Object>();
                        map4.put("is_new", combSdkInfo.getIsNewUser());
                        HTLogUtils.htLogEvent("sdk_login", map3, map4);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                sendFailEvent("app_tourist", e.getMessage());

                // While the dialog is showing, a failure is only a toast and the caller gets no
                // reply. Otherwise the error reply goes out under "user_login_show_dialog", not
                // under action.action.
                if (isLoginDialogShow) {
                    Utils.showToast("游客登录失败,请检查网络");
                } else {
                    UserActionResponse.getInstance().replyActionError("user_login_show_dialog", action.getTag(), StrConst.ERROR_LOGIN_DATA, StrUtils.getString(StrConst.ERROR_LOGIN_DATA));
                }
            }
        });
    }

    /**
     * Logs "sdk_loginfail" with the login type and the error text as login_callback. errMsg can be
     * null, for example when an exception carries no message.
     */
    private static void sendFailEvent(String loginType, String errMsg) {
        HashMap<String, Object> map = new HashMap<String, Object>(4);
        map.put("login_type", loginType);
        map.put("login_callback", errMsg);
        HTLogUtils.htLogEvent("sdk_loginfail", map, null);
    }

    /**
     * Sends tp "app-visitor" with deviceId from Utils.createUDID, where the other logins call
     * Utils.getUDID. Both the plain JSON and the encoded body are written to the debug log.
     */
    public static void visitorLogin(OnHttpListener<HttpData<LoginData>> onHttpListener) {
        Map<String, Object> postParams = Utils.getCommonParams();
        postParams.put("tp", "app-visitor");
        postParams.put("deviceId", Utils.createUDID());
        postParams.put("packageName", AppSDK.getInstance().getActContext().getPackageName());
        String str1 = Utils.mapToJson(postParams);
        Log.d(TAG, "visitor tmp=" + str1);
        byte[] bytes = Utils.codeBase64(str1);
        String s = Utils.encodeBase64(bytes);
        Log.d(TAG, "visitor body=" + s);

        PostRequest postRequest = EasyHttp.post(AppSDK.getInstance().getActivityLifecycle())
                .body(s)
                .api(new UserLoginApi(postParams));
        postRequest.request(onHttpListener);
    }

    /**
     * Builds the login request for whatever tp uniLoginMethod passes in. The body is encoded the
     * same way as in qqLogin and wechatLogin.
     */
    private static void otherPlateFormLogin(String tp, Map<String, Object> params, OnHttpListener<HttpData<LoginData>> onHttpListener) {
        Map<String, Object> postParams = Utils.getCommonParams(params);
        postParams.put("tp", tp);
        postParams.put("deviceId", Utils.getUDID());
        postParams.put("packageName", AppSDK.getInstance().getActContext().getPackageName());
        String str = Utils.mapToJson(postParams);
        byte[] bytes = Utils.codeBase64(str);
        String s = Utils.encodeBase64(bytes);
        EasyHttp.post(AppSDK.getInstance().getActivityLifecycle())
                .body(s)
                .api(new UserLoginApi(postParams))
                .request(onHttpListener);
    }

    /**
     * Sends everything that follows a login, in this order: registration events for a new user,
     * af_login, the origin channel, native-user-login, the login count and time, and reportLogin.
     * It then closes the dialog if it is showing. It reads "sdk_info" and "sdk_last_info" from
     * storage, so a fresh login must call saveUserInfo first. Any exception inside is caught and
     * dropped, and the caller is not told.
     */
    public static void onUserLogin(Action a) {
        try {
            CombSdkInfo combSdkInfo = Utils.getObjectByKey("sdk_info", CombSdkInfo.class);

            EnvCombSdkInfo combSdkLastInfo = Utils.getObjectByKey("sdk_last_info", EnvCombSdkInfo.class);
            if (combSdkInfo != null) {
                Log.d(TAG, "combSdkInfo= " + Utils.objectToJson(combSdkInfo));
                // isNewUser is set to false and saved before the registration events go out. For
                // example, a new user's first call sends native-applog-register,
                // af_complete_registration and af_login; a second call on the same stored data
                // sends af_login alone, until saveUserInfo stores a fresh result.
                if (combSdkInfo.isNewUser()) {
                    combSdkInfo.setIsNewUser(false);
                    Utils.setObjectByKey("sdk_info", combSdkInfo);
                    // 1.af_complete_registration
                    Map<String, Object> params2 = new HashMap<>();
                    // type is the server's loginTp taken from the stored sdk_info.
                    params2.put("type", combSdkInfo.getLoginTp());
                    Action regi = new Action("native-applog-register", 1, params2);
                    UserActionResponse.getInstance().replyActionToNative(regi);

                    HTLog log = new HTLog();
                    log.eventName = "af_complete_registration";
                    Map<String, Object> params3 = new HashMap<>();
                    params3.put("log", log);
                    Action logAppsAction = new Action("native-htlog-appsFlyer", 1, params3);
                    UserActionResponse.getInstance().replyActionToNative(logAppsAction);
                }
                // 2.af_login
                HTLog log = new HTLog();
                log.eventName = "af_login";
                if (log.extra == null)
                    log.extra = new HashMap<>();
                if (combSdkInfo != null) {
                    try {
                        // A failure while reading uniqueId is caught, so af_login still goes out,
                        // just without it.
                        log.extra.put("uniqueId", combSdkInfo.getUniqueId());
                    } catch (Exception e) {
                    }
                    Map<String, Object> appsFlyerExtra = new HashMap<>(4);
                    appsFlyerExtra.put("log", log);
                    Action logAppsAction2 = new Action("native-htlog-appsFlyer", 1, appsFlyerExtra);
                    UserActionResponse.getInstance().replyActionToNative(logAppsAction2);
                }
            }
            // sdk_last_info wins over sdk_info for GameOriginChannel. If neither is stored, the
            // config value is left unchanged.
            if (combSdkLastInfo != null) {
                AppSDK.getInstance().getAppSDKConfig().GameOriginChannel = combSdkLastInfo.getOriginalChannel();
            } else if (combSdkInfo != null) {
                AppSDK.getInstance().getAppSDKConfig().GameOriginChannel = combSdkInfo.getOriginalChannel();
            }


            // 3.native-user-login
            Action nativeLogin = new Action("native-user-login", 0, a != null && a.extra != null ? a.extra : new HashMap<>());
            // The extra handed to native is a.extra, or an empty map when a or its extra is null,
            // so native never gets a null extra here.
            UserActionResponse.getInstance().replyActionToNative(nativeLogin);
            // 4.总登录次数
            HTLogUtils.htLogAddUserProperty("sdk_total_login", 1);
            // Milliseconds divided by 1000 give whole seconds; for example, 5999 ms becomes 5.
            HTLogUtils.htLogSetUserProperty("sdk_last_time", System.currentTimeMillis() / 1000);

            // reportLogin uses the same action, so in a token login it sees the snsId, userName
            // and userPicUrl that alritraToken copied in.
            reportLogin(a);
            // This only closes the dialog; isLoginDialogShow itself is cleared by the handlers
            // that called in.
            if (isLoginDialogShow)
                closeCurrentDialog();

        } catch (Exception e) {
        }
    }

    /**
     * Sends the stored loginAction to the caller with errCode 0 and turns on AccountStateCanToken.
     * When no login has been stored, nothing is sent and the flag is not set.
     */
    public static void handleRealNameSuccess(Action action) {
        CombSdkInfo combSdkInfo = Utils.getObjectByKey("sdk_info", CombSdkInfo.class);
        if (loginAction != null) {
            loginAction.meta = new Action.ActionMeta();
            loginAction.meta.errCode = 0;
            loginAction.meta.errMsg = StrUtils.getString(0);
            AppSDK.getInstance().getAppSDKConfig().AccountStateCanToken = true;
            UserActionResponse.getInstance().replyAction(loginAction);
        }
    }

    /**
     * Acts only when action.meta is present. With errCode 0 and realName true, native is asked to
     * show the real-name form, with isHiddenClose set and the action's tag. With realName false or
     * missing, native gets "real-name-success" and "native-start-heart-beat", both with tag 0. A
     * non-zero errCode only writes a debug log.
     */
    public static void handleRealNameAuth(Action action) {
        if (action.meta != null) {
            if (action.meta.errCode == 0) {
                boolean realName = SafeMap.transformTo(action.extra, "realName", false);
                if (realName) {
                    HashMap<String, Object> maps = new HashMap<>();
                    maps.put("isHiddenClose", true);
                    UserActionResponse.getInstance().replyActionToNative("native-show-real-name-auth", action.getTag(), maps);
                } else {
                    Action tmp1 = new Action("real-name-success", 0);
                    UserActionResponse.getInstance().replyActionToNative(tmp1);
                    Action tmp2 = new Action("native-start-heart-beat", 0);
                    UserActionResponse.getInstance().replyActionToNative(tmp2);
                }
            } else {
                Log.d(TAG, "请求实名认证配置出错");
            }
        }

    }

    /**
     * Setting the field to null after dismiss makes a second call do nothing.
     */
    private static void closeCurrentDialog() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * Replies under "send_verify_code" with the caller's tag. It is a success only when meta is
     * present with errCode 0. Missing meta, a null response and a network failure all reply with
     * ERROR_VERIFY_CODE_LOGIN.
     */
    public static void handleSendVerifyCode(final Action action) {
        sendVerifyCode(action.extra, new OnHttpListener<HttpData<ResultData>>() {
            @Override
            public void onSucceed(HttpData<ResultData> result) {
                if (result != null) {
                    HttpData.Meta meta = result.getMeta();
                    if (meta != null && meta.getErrCode() == 0) {
                        UserActionResponse.getInstance().replyActionSuccess("send_verify_code", action.getTag());
                    } else {
                        UserActionResponse.getInstance().replyActionError("send_verify_code", action.getTag(), StrConst.ERROR_VERIFY_CODE_LOGIN, StrUtils.getString(StrConst.ERROR_VERIFY_CODE_LOGIN));
                    }
                } else {
                    UserActionResponse.getInstance().replyActionError("send_verify_code", action.getTag(), StrConst.ERROR_VERIFY_CODE_LOGIN, StrUtils.getString(StrConst.ERROR_VERIFY_CODE_LOGIN));
                }
            }

            @Override
            public void onFail(Exception e) {
                UserActionResponse.getInstance().replyActionError("send_verify_code", action.getTag(), StrConst.ERROR_VERIFY_CODE_LOGIN, StrUtils.getString(StrConst.ERROR_VERIFY_CODE_LOGIN));
            }
        });
    }

    /**
     * Unlike the login requests, the params map goes out through json(Map). There is no codeBase64
     * step, and no deviceId or packageName is added here.
     */
    public static void sendVerifyCode(Map<String, Object> params, OnHttpListener<HttpData<ResultData>> onHttpListener) {
        Map<String, Object> postParams = Utils.getCommonParams(params);
        EasyHttp.post(AppSDK.getInstance().getActivityLifecycle()).api(new SendVerifyCodeApi()).json(postParams).request(onHttpListener);
    }

    /**
     * Removes the three cached login objects and logs sdk_logout with the device id as dId. The
     * caller gets its success reply before native hears "native-user-logout" with the same map.
     * After this, handleTokenLogin replies ERROR_TOKEN_EXPIRED and handleShowLoginDialog opens the
     * dialog, because both find no "userinfo".
     */
    public static void handleLogout(Action action) {
        String deviceId = Utils.getDeviceID();
        Utils.removeObjectByKey("userinfo");
        Utils.removeObjectByKey("sdk_info");
        Utils.removeObjectByKey("sdk_last_info");
        HashMap<String, Object> map = new HashMap<>();
        map.put("dId", deviceId);
        HTLogUtils.htLogEvent("sdk_logout", map, null);
        UserActionResponse.getInstance().replyActionSuccess(action.action, action.getTag(), null);
        UserActionResponse.getInstance().replyActionToNative("native-user-logout", action.getTag(), map);
    }

    /**
     * With no cached user, it logs sdk_loginfail and opens the dialog at once. Otherwise the
     * cached login is checked first, and the dialog opens only if that check fails.
     */
    public static void handleShowLoginDialog(Action action) {
        UserInfo userInfo = Utils.getObjectByKey("userinfo", UserInfo.class);
        if (userInfo == null) {
            sendFailEvent("app_trylogin", "缓存数据为空");
            showDialog(action);
            return;
        }
        checkLoginForDialog(action);
    }

    /**
     * Repeats the userinfo check, so tokenLogin, which reads the timestamp without a null check,
     * is never reached without a cached user.
     */
    static void checkLoginForDialog(final Action action) {
        UserInfo userInfo = Utils.getObjectByKey("userinfo", UserInfo.class);
        if (userInfo == null) {
            showDialog(action);
            return;
        }
        tokenLogin(action);
    }

    /**
     * Builds the same check request as handleTokenLogin. Here every failure, including a network
     * error, opens the login dialog instead of replying, and no analytics event is logged. The
     * caller must make sure "userinfo" is cached.
     */
    private static void tokenLogin(final Action action) {
        UserInfo userInfo = Utils.getObjectByKey("userinfo", UserInfo.class);
        Map<String, Object> postParams = Utils.getCommonParams();
        postParams.put("timestamp", userInfo.getTimestamp());
        postParams.put("packageName", AppSDK.getInstance().getActContext().getPackageName());
        // The body follows the handleTokenLogin layout: the cached "allInfo" plus requestBodyInfo
        // goes in as loginInfo, and a missing or malformed "allInfo" leaves loginInfo out.
        String allInfo = Utils.getPreString("allInfo");
        String json = Utils.mapToJson(postParams);
        try {
            JSONObject bodyJson = new JSONObject(json);
            JSONObject loginInfo = new JSONObject(allInfo);
            String req = Utils.mapToJson(Utils.getCommonParams());
            JSONObject reqOb = new JSONObject(req);
            loginInfo.put("requestBodyInfo", reqOb);
            bodyJson.put("loginInfo", loginInfo);
            json = bodyJson.toString();
        } catch (Exception e) {
        }
        byte[] bytes = Utils.codeBase64(json);
        String body = Utils.encodeBase64(bytes);
        EasyHttp.post(AppSDK.getInstance().getActivityLifecycle()).api(new CheckLoginApi(postParams)).body(body)
                .request(new OnHttpListener<HttpData<Boolean>>() {
                    @Override
                    public void onSucceed(HttpData<Boolean> data) {
                        if (data != null) {
                            if (data.getMeta() != null && data.getMeta().getErrCode() != 0) {
                                showDialog(action);
                            } else if (data.getData() != null) {
                                // True parks the action in tokenAction and asks native for the
                                // token. alritraToken then either finishes the login or opens the
                                // dialog.
                                if (data.getData()) {
                                    tokenAction = action;
                                    UserActionResponse.getInstance().replyActionToNative("native-alritra-token", 1, null);
                                } else {
                                    showDialog(action);
                                }
                            } else {
                                showDialog(action);
                            }
                        } else {
                            showDialog(action);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        showDialog(action);
                        Utils.showToast(e.toString());
                    }
                });
    }


    /**
     * Marks the dialog as showing and passes isHiddenClose (default false) and showOtherLogin
     * (default true) from action.extra to the login config. It then replaces any open dialog with
     * a new LoginDialog built for this action.
     */
    public static void showDialog(final Action action) {
        isLoginDialogShow = true;
        Map<String, Object> paramsMap = action.extra;
        boolean isHiddenClose = SafeMap.transformTo(paramsMap, "isHiddenClose", false);
        boolean showOtherLogin = SafeMap.transformTo(paramsMap, "showOtherLogin", true);
        AppSDK.getInstance().getLoginConfig().setDialogHiddenClose(isHiddenClose);
        AppSDK.getInstance().getLoginConfig().setShowOtherLoginView(showOtherLogin);
        // Any dialog still open is dismissed first, so currentDialog points only at the one about
        // to be shown.
        closeCurrentDialog();
        currentDialog = new LoginDialog(action);
        currentDialog.show();
    }

    /**
     * Handles a login for any tp passed in, with eventType as the analytics login_type. On a
     * server error it replies with the error and also toasts the code followed by "LoginError";
     * for example, errCode 1002 shows "1002LoginError". On a network failure it replies
     * ERROR_LOGIN_DATA and toasts the exception text.
     */
    public static void uniLoginMethod(String tp, String eventType, final Action action) {
        otherPlateFormLogin(tp, action.extra, new OnHttpListener<HttpData<LoginData>>() {
            @Override
            public void onSucceed(HttpData<LoginData> result) {
                if (result != null) {
                    LoginData loginData = result.getData();
                    HttpData.Meta meta = result.getMeta();
                    if (meta != null && meta.getErrCode() != 0) {
                        sendFailEvent(eventType, meta.getMessage());
                        Action tmp = new Action(action.action, action.getTag(), null);
                        tmp.meta = new Action.ActionMeta(meta.getErrCode(), meta.getMessage());
                        UserActionResponse.getInstance().replyAction(tmp);
                        Utils.showToast(meta.getErrCode() + "LoginError");
                    } else if (loginData != null) {
                        saveUserInfo(loginData);
                        CombSdkInfo combSdkInfo = loginData.getCombSdkInfo();
                        HashMap<String, Object> map3 = new HashMap<String, Object>();
                        map3.put("login_type", eventType);
                        map3.put("is_new", combSdkInfo.getIsNewUser());
                        HTLogUtils.htLogEvent("sdk_loginsuccess", map3, null);
                        HashMap<String, Object> map4 = new HashMap<String, Object>();
                        map4.put("is_new", combSdkInfo.getIsNewUser());
                        HTLogUtils.htLogEvent("sdk_login", map3, map4);
                        onUserLogin(new Action(action.action, action.getTag(), action.extra));
                        Utils.removeUDID();
                        loginAction = new Action(action.action, action.getTag(), Utils.objectToMap(loginData.getCombUser()));
                    }
                }
                isLoginDialogShow = false;
            }

            @Override
            public void onFail(Exception e) {
                sendFailEvent(eventType, e.getMessage());
                UserActionResponse.getInstance().replyActionError(action.action, action.getTag(), StrConst.ERROR_LOGIN_DATA, StrUtils.getString(StrConst.ERROR_LOGIN_DATA));
                isLoginDialogShow = false;
                Utils.showToast(e.toString());
            }
        });
    }


    //  处理原生端 token 校验的结果
    protected static void alritraToken(Action action) {
        // Only errCode 0 finishes the token login. Any other code opens the dialog for
        // tokenAction, or for a new "user_login_show_dialog" action with tag 2 when none is
        // stored. action.meta must be present, because it is read without a check.
        if (action.meta.errCode == 0) {
            CombSdkInfo combSdkInfo = Utils.getObjectByKey("sdk_info", CombSdkInfo.class);
            UserInfo userInfo = Utils.getObjectByKey("userinfo", UserInfo.class);
            if (combSdkInfo != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("login_type", "app_trylogin");
                map.put("is_new", combSdkInfo.getIsNewUser());
                HTLogUtils.htLogEvent("sdk_loginsuccess", map, null);
                HashMap<String, Object> map2 = new HashMap<>();
                map2.put("is_new", combSdkInfo.getIsNewUser());
                HTLogUtils.htLogEvent("sdk_login", map, map2);
            }
            // The native answer's snsId, userName and userPicUrl are copied into
            // tokenAction.extra, each defaulting to "", so onUserLogin passes them on to
            // native-user-login and reportLogin.
            if (action != null && action.extra != null && tokenAction != null) {
                if (tokenAction.extra == null) {
                    tokenAction.extra = new HashMap<>();
                }
                String snsId = SafeMap.transformTo(action.extra, "snsId", "");
                String userName = SafeMap.transformTo(action.extra, "userName", "");
                String userPicUrl = SafeMap.transformTo(action.extra, "userPicUrl", "");
                tokenAction.extra.put("snsId", snsId);
                tokenAction.extra.put("userName", userName);
                tokenAction.extra.put("userPicUrl", userPicUrl);
            }
            // There is no saveUserInfo call here: onUserLogin works from the data cached by the
            // earlier login, and loginAction is rebuilt from the cached userinfo rather than from
            // a server reply.
            onUserLogin(tokenAction);
            Map<String, Object> userInfoMap = Utils.objectToMap(userInfo);
            loginAction = new Action(tokenAction.action, tokenAction.getTag(), userInfoMap);
        } else {
            if (tokenAction != null) {
                showDialog(tokenAction);
            } else {
                showDialog(new Action("user_login_show_dialog", 2, null));
            }
        }
    }


}
