/*
 * Routes login-related actions between the game and native code through one singleton registered
 * with ActionCenter under each action name. onAction handles game requests: login, logout,
 * verify-code and dialog requests go to UserLogin, user info is answered from the stored
 * "userinfo" object, and third-party code requests are forwarded to native code under
 * native-prefixed names. onNativeAction handles native replies, turning them into UserLogin calls
 * or replies to the game. The shared UserLogin.isLoginDialogShow flag decides whether a native
 * result feeds the login dialog or answers the game directly, and whether errors become toasts or
 * error replies.
 */
package com.lanbero.user;

import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.action.ActionResponse;
import com.lanbero.gamesdk.common.beans.UserInfo;
import com.lanbero.gamesdk.common.utils.StrConst;
import com.lanbero.gamesdk.common.utils.StrUtils;
import com.lanbero.gamesdk.common.utils.Utils;

import java.util.Map;

/**
 * Handles user login related actions from the game and from native code.
 */
public class UserActionResponse extends ActionResponse {
    /**
     * The empty body means any SingletonException can only come from the ActionResponse
     * constructor.
     */
    public UserActionResponse() throws SingletonException { }

    @Override
    public void registerAction() {
        // One shared instance is registered under every name below, so ActionCenter delivers all
        // of them to this same object.
        UserActionResponse instance = getInstance();
        ActionCenter.getInstance().addAction("user-tokenlogin", instance);//token
        ActionCenter.getInstance().addAction("user-codelogin",instance);//code
        ActionCenter.getInstance().addAction("send_verify_code",instance);
        ActionCenter.getInstance().addAction("user-logout",instance);
        ActionCenter.getInstance().addAction("user_login_show_dialog",instance);//dialog
        ActionCenter.getInstance().addAction("start_onekey_auth",instance);
        ActionCenter.getInstance().addAction("user-getuserinfo",instance);
        ActionCenter.getInstance().addAction("user-mobile-login",instance);
        ActionCenter.getInstance().addAction("user-facebook-login",instance); //facebook
        ActionCenter.getInstance().addAction("user-mobile-login-dialog-show",instance);

        ActionCenter.getInstance().addAction("google-getcode",instance);
        ActionCenter.getInstance().addAction("facebook-getcode",instance);
        ActionCenter.getInstance().addAction("twitter-getcode",instance);
        ActionCenter.getInstance().addAction("native-set-login-dialog-show", instance);
        ActionCenter.getInstance().addAction("native-user-visitorlogin",instance);
        ActionCenter.getInstance().addAction("native-addiction-config", instance);
        ActionCenter.getInstance().addAction("native-user-facebook-login-reply", instance);
        ActionCenter.getInstance().addAction("real-name-success", instance);
        ActionCenter.getInstance().addAction("native-reply-google-getcode", instance);
        ActionCenter.getInstance().addAction("native-reply-facebook-getcode", instance);
        ActionCenter.getInstance().addAction("native-reply-twitter-getcode", instance);
        ActionCenter.getInstance().addAction("native-alritra-token_reply", instance);
        ActionCenter.getInstance().addAction("native-reply-alritra-getcode", instance);
    }

    /**
     * Wraps the base-class lookup keyed by this class so callers need not handle its exceptions;
     * registerAction and the forwarding cases in onAction use it.
     */
    public static UserActionResponse getInstance() {
        UserActionResponse instance = null;
        try {
            instance = getInstance(UserActionResponse.class);
        } catch (Exception exception) {
            // singleton creation failed, null is returned
        }
        return instance;
    }

    @Override
    public void onAction(Action act) {
        switch (act.action) {
            case "user-tokenlogin":
                UserLogin.handleTokenLogin(act);
                break;
            case "user-codelogin":
                UserLogin.handleCodeLogin(act);
                break;
            case "user-logout":
                UserLogin.handleLogout(act);
                break;
            case "send_verify_code":
                UserLogin.handleSendVerifyCode(act);
                break;
            case "user_login_show_dialog":
                UserLogin.handleShowLoginDialog(act);
                break;
            case "user-getuserinfo": {
                // Answers from the locally stored user object rather than a network call; a
                // missing object is treated as not logged in and answered with ERROR_NOT_LOGIN as
                // both the code and the message key.
                UserInfo ui = Utils.getObjectByKey("userinfo", UserInfo.class);
                if (ui != null) {
                    Map<String, Object> map = Utils.objectToMap(ui);
                    replyActionSuccess("user-getuserinfo", act.getTag(), map);
                }
                else {
                    replyActionError("user-getuserinfo", act.getTag(), StrConst.ERROR_NOT_LOGIN, StrUtils.getString(StrConst.ERROR_NOT_LOGIN));
                }
                break;
            }
            case "wx-getcode":
                // Clearing the flag before forwarding makes the later native reply answer the game
                // under the request's name instead of feeding the login dialog, and makes its
                // errors come back as error replies rather than toasts.
                UserLogin.isLoginDialogShow = false;
                getInstance().replyActionToNative("native-wx-getcode", act.getTag(), act.extra);
                break;
            case "user-facebook-login":
                // Unlike the code requests, the dialog flag is left as it is; the
                // native-user-facebook-login-reply case renames its action back to this name.
                getInstance().replyActionToNative("native-user-facebook-login-req", act.getTag(), act.extra);
                break;
            case "qq_login":
                UserLogin.isLoginDialogShow = false;
                getInstance().replyActionToNative("native-req-action-qq-login-code", act.getTag(), act.extra);
                break;
            case "google-getcode":
                // Same reset as for the other code requests; handleLoginReturnInfo then picks
                // "google-getcode" as the reply name.
                UserLogin.isLoginDialogShow = false;
                getInstance().replyActionToNative("native-google-getcode", act.getTag(), act.extra);
                break;
            case "facebook-getcode":
                UserLogin.isLoginDialogShow = false;
                getInstance().replyActionToNative("native-facebook-getcode", act.getTag(), act.extra);
                break;
            case "twitter-getcode":
                UserLogin.isLoginDialogShow = false;
                getInstance().replyActionToNative("native-twitter-getcode", act.getTag(), act.extra);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNativeAction(Action act) {
        switch (act.action) {
            case "native-set-login-dialog-show": {
                // Only a Boolean value changes the flag; a missing key or any other type leaves it
                // unchanged.
                Object o = act.extra.get("dialogShow");
                if (o instanceof Boolean) {
                    UserLogin.isLoginDialogShow = (Boolean) o;
                }
                break;
            }
            case "native-user-facebook-login-reply":
                // Renaming the action makes the reply go out under the name of the game's original
                // request, carrying the native result in the same Action.
                act.action = "user-facebook-login";
                replyAction(act);
                break;

            case "native-reply-wx-getcode": {
                // A present meta ends this case: errCode 0 does nothing, other codes become a
                // toast while the dialog is shown or an error reply to "wx-getcode" otherwise;
                // login runs only when meta is absent.
                if (act.meta != null) {
                    if (act.meta.errCode == 0) {
                        // nothing to do
                    } else if (UserLogin.isLoginDialogShow) {
                        // show toast
                        Utils.showToast(act.meta.errMsg);
                    } else {
                        replyActionError("wx-getcode", act.getTag(), act.meta.errCode, act.meta.errMsg);
                    }
                    break;
                }
                // The action name decides where the login result goes: to the dialog while it is
                // shown, otherwise to the game's "wx-getcode" request.
                String type = UserLogin.isLoginDialogShow ? "user_login_show_dialog" : "wx-getcode";
                UserLogin.wechatLogin(new Action(type, act.getTag(), act.extra));
                break;
            }
            case "native-user-visitorlogin":
                UserLogin.visitorLogin(act);
                break;
            case "real-name-success":
                UserLogin.handleRealNameSuccess(act);
                // falls through: the addiction config is handled as well
            case "native-addiction-config":
                UserLogin.handleRealNameAuth(act);
                break;
            case "native-reply-google-getcode":
                // Each third-party reply is told apart only by its login type;
                // handleLoginReturnInfo chooses the reply name and type from it.
                handleLoginReturnInfo("app-google", act);
                break;
            case "native-reply-facebook-getcode":
                handleLoginReturnInfo("app-facebook", act);
                break;
            case "native-reply-twitter-getcode":
                handleLoginReturnInfo("app-twitter", act);
                break;
            case "native-reply-alritra-getcode":
                handleLoginReturnInfo("app-tuyou", act);
                break;
            case "native-alritra-token_reply":
                UserLogin.alritraToken(act);
                break;
            default:
                break;
        }
    }

    /**
     * Common handling of the asynchronous native reply of a third-party login.
     * @param loginType login type: google, twitter, facebook or tuyou
     * @param act the reply from native code
     */
    private void handleLoginReturnInfo(String loginType, Action act) {
        String replyActionName;
        String type;
        // Maps the login type to the game action that receives error replies and to the type
        // passed to uniLoginMethod; an unknown login type leaves both empty.
        switch (loginType) {
            case "app-google":
                replyActionName = "google-getcode";
                type = "app_google";
                break;
            case "app-facebook":
                replyActionName = "facebook-getcode";
                type = "app_facebook";
                break;
            case "app-twitter":
                replyActionName = "twitter-getcode";
                type = "app_facebook";
                break;
            case "app-tuyou":
                replyActionName = "";
                type = "app_tuyou";
                break;
            default:
                type = "";
                replyActionName = "";
        }
        // An error is only a present meta with a non-zero errCode, so a missing meta counts as
        // success and goes on to login.
        if (act.meta != null && act.meta.errCode != 0) {
            // show toast
            if (UserLogin.isLoginDialogShow) {
                Utils.showToast(act.meta.errMsg);
            }
            else {
                replyActionError(replyActionName, act.getTag(), act.meta.errCode, act.meta.errMsg);
            }
        } else {
            // Example: a Google reply with errCode 0 while the dialog is shown calls
            // uniLoginMethod("app-google", "app_google", Action("user_login_show_dialog", tag,
            // extra)); with the dialog hidden the action is named "google-getcode" instead.
            String actionName = UserLogin.isLoginDialogShow ? "user_login_show_dialog" : replyActionName;
            UserLogin.uniLoginMethod(loginType, type, new Action(actionName, act.getTag(), act.extra));
        }
    }
}
