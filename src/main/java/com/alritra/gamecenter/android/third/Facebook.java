/*
 * Connects the SDK to Facebook login and sharing and reports each step to the analytics tracker.
 * onActivityCreate must run first: it keeps the activity, creates the callback manager and
 * registers one login callback. getIdentity stores the subscriber and login context in static
 * fields and reports a start event. It then either reuses a live access token or starts an
 * interactive login, whose result reaches that callback through onActivityResult. Success becomes
 * an IdentityInfo for the subscriber, and cancel or error becomes a LoginError. share converts the
 * SDK content, shows a share dialog and maps its outcome to numeric failure codes.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import com.barton.log.ebarton.EventType;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.widget.ShareDialog;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.exception.LoginError;
import com.alritra.alonesdk.internal.log.gasdk.GASDKMnanger;
import com.alritra.alonesdk.internal.log.gasdk.SDKParamsBuilder;
import com.alritra.alonesdk.internal.login.AloneLoginReqManager;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.alonesdk.share.ShareReportUtil;
import com.alritra.alonesdk.share.ShareResultCallback;
import com.alritra.alonesdk.share.TyShareBaseContent;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.SDKLog;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class Facebook implements ThirdSDKManager.Channel {

    private Activity act;
    private CallbackManager callbackManager;
    /**
     * Static, so the latest getIdentity subscription replaces any earlier one across all
     * instances; the login callbacks use whichever subscriber is stored when they fire.
     */
    private static Subscriber<? super IdentityInfo> loginSub;
    /**
     * Extras key whose value is a comma-separated list of extra read permissions to request.
     */
    private final String FACEBOOK_EXT_PERMISSION = "fb_extra_permissions";
    /**
     * Login context stored by getIdentity and read later by the tracking calls and TYLogin. Being
     * static, it always describes the most recent login request.
     */
    private static String loginType;
    private static String loginTrackId;
    private static HashMap<String, String> loginExtras;
    private static String interfaceType;
    private final String channelType = "sdk-facebook";
    /**
     * Created by loginStartEvent with the requested permissions and start type, then extended by
     * TYLogin with the granted permissions. The same object is serialized into the start, success
     * and fail events.
     */
    private static JSONObject loginJsonObject;


    /**
     * Must run before getIdentity or share, because both use the stored activity and the callback
     * manager created here.
     */
    public void onActivityCreate(Activity activity) {
        this.act = activity;
        callbackManager = CallbackManager.Factory.create();
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Computes a SHA digest of each signing certificate and logs it Base64-encoded. Any
            // failure here is only logged, so the login callback below is still registered.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                SDKLog.i("KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            SDKLog.e(e.getMessage(), e);
        }
        // One login callback for the lifetime of this instance; it routes every login result to
        // the subscriber held in the static loginSub.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        TYLogin(accessToken);

                    }

                    @Override
                    public void onCancel() {
                        SDKLog.i("sdk-facebook login cancel");
                        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_fail", SDKParamsBuilder.newInstance()
                                .append("sdk_login_type",
                                        ThirdSDKManager.get().getSdkLoginType(getChannelType(loginType)))//登录类型
                                .append("sdk_login_channel_type", getChannelType(loginType))//渠道类型
                                .append("sdk_login_track_id", loginTrackId)//登录流程id
                                .append("sdk_interface_type", interfaceType)//接口方式
                                //sdk请求渠道响应错误信息（渠道登录失败，分享失败……）
                                .append("sdk_channel_error_msg", "sdk-facebook login cancel")
                                //sdk请求渠道响应错误码（渠道登录失败，分享失败……）
                                .append("sdk_channel_error_code", "defualt_params")
                                .append("sdk_event_tips", loginJsonObject != null ? loginJsonObject.toString() : "")//事件描述
                                .append("sdk_event_type", "abnormal"));//事件类型
                        // With no subscriber stored, the cancel is only tracked.
                        if (loginSub != null) {
                            loginSub.onError(new LoginError("login cancel"));
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        SDKLog.i("sdk-facebook login failed");
                        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_fail", SDKParamsBuilder.newInstance()
                                .append("sdk_login_type",
                                        ThirdSDKManager.get().getSdkLoginType(getChannelType(loginType)))//登录类型
                                .append("sdk_login_channel_type", getChannelType(loginType))//渠道类型
                                .append("sdk_login_track_id", loginTrackId)//登录流程id
                                .append("sdk_interface_type", interfaceType)//接口方式
                                //sdk请求渠道响应错误信息（渠道登录失败，分享失败……）
                                .append("sdk_channel_error_msg", error.getMessage())
                                //sdk请求渠道响应错误码（渠道登录失败，分享失败……）
                                .append("sdk_channel_error_code", "defualt_params")
                                .append("sdk_event_tips", loginJsonObject != null ? loginJsonObject.toString() : "")//事件描述
                                .append("sdk_event_type", "abnormal"));//事件类型
                        // Logs out of Facebook on error, so the next getIdentity finds no current
                        // token and starts an interactive login again.
                        logoutAccount();
                        if (loginSub != null) {
                            loginSub.onError(new LoginError(error.getMessage()));
                            SDKLog.e(error.getMessage(), error);
                        }
                    }
                });
    }

    /**
     * Reached both from a fresh login and from a still-valid cached token. Example: granted
     * {email, public_profile} gives the set text "[email, public_profile]". The brackets are cut
     * and the spaces removed, leaving "email,public_profile"; an empty set yields "".
     */
    private void TYLogin(AccessToken accessToken) {
        SDKLog.i("sdk-facebook login success");
        String permissions = "";
        try {
            Set<String> permisson = accessToken.getPermissions();
            if (permisson != null) {
                permissions = permisson.toString().substring(1, permisson.toString().length() - 1);
                permissions = permissions.replace(" ", "");
                // The tracking tips get the raw set text with brackets and spaces, unlike the
                // compacted string placed in ids.
                loginJsonObject.put("permissions", permisson.toString());
            }
        } catch (Exception e) {
            // Any failure while reading permissions is only logged, leaving permissions as the
            // empty string.
            SDKLog.e("====> " + e.getMessage());
        }

        SDKLog.e("====> " + permissions);
        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_succ", SDKParamsBuilder.newInstance()
                .append("sdk_login_type", ThirdSDKManager.get().getSdkLoginType(getChannelType(loginType)))//登录类型
                .append("sdk_login_channel_type", getChannelType(loginType))/*渠道类型*/
                .append("sdk_login_track_id", loginTrackId)/*登录流程id*/
                .append("sdk_interface_type", interfaceType)//接口方式
                .append("sdk_event_tips", loginJsonObject != null ? loginJsonObject.toString() : "")
                .append("sdk_event_type", "normal"));
        // The identity carries the Facebook user id, the caller's type and extras, and in ids the
        // token under "snsToken" plus the compacted permissions under "fb_extra_perm".
        if (loginSub != null) {
            IdentityInfo identityInfo = new IdentityInfo();
            identityInfo.type = loginType;
            identityInfo.extras = loginExtras;
            identityInfo.snsType = "fb";
            identityInfo.indentity = accessToken.getUserId();
            HashMap<String, String> ids = new HashMap<>();
            ids.put("snsToken", accessToken.getToken());
            ids.put("fb_extra_perm", permissions);
            identityInfo.ids = ids;
            loginSub.onNext(identityInfo);
        }
    }


    /**
     * Exchanges the identity for an SDK token through the shared SNS token request; nothing here
     * is Facebook-specific.
     */
    public Observable<Result<TokenInfo>> getToken(IdentityInfo info, HashMap<String, String> extras) {
        return AloneLoginReqManager.get().getToken4Sns(info, extras);
    }

    public void logoutAccount() {
        SDKLog.i("Ask Facebook Logout Function");
        LoginManager.getInstance().logOut();
    }

    /**
     * Nothing runs until subscription, and each subscription overwrites the static login context
     * and subscriber. extras must be non-null, since its entries are read directly. Example:
     * "fb_extra_permissions" = "email,user_friends" requests [email, user_friends,
     * public_profile]. "gaming_profile" alone is kept without public_profile. Entries are split on
     * commas without trimming.
     */
    public Observable<IdentityInfo> getIdentity(final String type, final HashMap<String, String> extras) {
        return Observable.create(new Observable.OnSubscribe<IdentityInfo>() {
            @Override
            public void call(Subscriber<? super IdentityInfo> subscriber) {
                loginType = type;
                loginExtras = extras;
                loginSub = subscriber;
                List<String> permissionNeeds = new ArrayList<String>();
                // A missing or empty track id or interface type becomes "", so these tracking
                // fields are never null.
                loginTrackId = TextUtils.isEmpty(extras.get("sdk_login_track_id")) ? "" : extras.get("sdk_login_track_id");
                interfaceType = TextUtils.isEmpty(extras.get("sdk_interface_type")) ? "" : extras.get("sdk_interface_type");
                if (extras.containsKey(FACEBOOK_EXT_PERMISSION)) {
                    SDKLog.d(FACEBOOK_EXT_PERMISSION + ":" + extras.get(FACEBOOK_EXT_PERMISSION));
                    String pStr = extras.get(FACEBOOK_EXT_PERMISSION);
                    if (!TextUtils.isEmpty(pStr)) {
                        String[] permSplit = pStr.split(",");
                        permissionNeeds.addAll(Arrays.asList(permSplit));
                    }
                    if (!permissionNeeds.contains("public_profile") && !permissionNeeds.contains("gaming_profile")) {
                        permissionNeeds.add("public_profile");
                    }
                } else {
                    permissionNeeds.add("public_profile");
                }
                // A current, unexpired token skips the Facebook login screen and goes straight to
                // TYLogin. In that case the permission list is only reported, not requested again.
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                if (accessToken == null || accessToken.isExpired()) {
                    loginStartEvent(permissionNeeds.toString(), "logInWithReadPermissions");//facebook sdk登录开始使用logInWithReadPermissions方式
                    LoginManager.getInstance().logInWithReadPermissions(act, permissionNeeds);
                } else {
                    loginStartEvent(permissionNeeds.toString(), "accessToken");//facebook sdk登录开始使用accessToken方式
                    TYLogin(accessToken);
                }
            }
        });
    }

    /**
     * Replaces loginJsonObject on every start, so permissions and type from an earlier attempt do
     * not carry into the next events.
     */
    private void loginStartEvent(String permission, String type) {
        loginJsonObject = new JSONObject();
        try {
            loginJsonObject.put("permissions", permission);
            loginJsonObject.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_start", SDKParamsBuilder.newInstance()
                .append("sdk_login_channel_type", getChannelType(loginType))//渠道类型
                .append("sdk_login_type",
                        ThirdSDKManager.get().getSdkLoginType(getChannelType(loginType)))//登录类型
                .append("sdk_login_track_id", loginTrackId)//登录流程id
                .append("sdk_interface_type", interfaceType)//接口方式
                .append("sdk_event_tips", loginJsonObject != null ? loginJsonObject.toString() : "")//事件描述
                .append("sdk_event_type", "normal"));//事件类型
    }


    /**
     * Only the Facebook login, share and message request codes are forwarded; other results
     * reaching the activity are ignored. Without this forwarding, neither the login callback nor
     * the share dialog callback would fire.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()
                || requestCode == CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode()
                || requestCode == CallbackManagerImpl.RequestCodeOffset.Message.toRequestCode()) {
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onDestroy() {
        SDKLog.i("----onDestroy---");
    }

    /**
     * A null or empty type falls back to "sdk-facebook". share always passes null, so share
     * reports always use that value.
     */
    private String getChannelType(String type) {
        return TextUtils.isEmpty(type) ? channelType : type;
    }


    /**
     * 分享
     *
     * @param content  分享内容
     * @param callback 分享结果回调
     * @param <T>      分享内容需要继承{@link TyShareBaseContent}类
     */
    public <T extends TyShareBaseContent> void share(final T content, final ShareResultCallback<T> callback) {
        SDKLog.d("content:" + content);
        try {
            // Any IllegalArgumentException thrown inside this block reaches the callback as code
            // 1001, and any other exception as 1000. In both cases the end event is not reported.
            final ShareContent shareContent = ShareParseUtil.getChannelContentByTy(content);
            ShareReportUtil.reportNormalEvent("sdk_c_share_channel_start", content, getChannelType(null));
            showShareDialog(content, callback, shareContent);
            // Reported right after the dialog is shown, before the user has finished, so it does
            // not mean the share succeeded.
            ShareReportUtil.reportNormalEvent("sdk_c_share_channel_end", content, getChannelType(null));
        } catch (Exception e) {
            if (e instanceof IllegalArgumentException) {
                ShareReportUtil.reportErrorEvent("sdk_c_share_check", content, getChannelType(null), "1001", e.getMessage());
                if (callback != null) {
                    callback.onShareFail(content, "1001", e.getMessage());
                }
            } else {
                ShareReportUtil.reportErrorEvent("sdk_c_share_check", content, getChannelType(null), "1000", e.getMessage());
                if (callback != null) {
                    callback.onShareFail(content, "1000", e.getMessage());
                }

            }

        }
    }

    /**
     * @param content      分享内容
     * @param callback     分享结果回调
     * @param shareContent 渠道方分享内容
     * @param <T>          分享内容需要继承{@link TyShareBaseContent}类
     */
    private <T extends TyShareBaseContent> void showShareDialog(final T content, final ShareResultCallback<T> callback, ShareContent shareContent) {
        // A new dialog per share registers its callback on the shared callback manager, which
        // onActivityResult feeds with the share result.
        ShareDialog mDialog = new ShareDialog(act);
        mDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                ShareReportUtil.reportNormalEvent("sdk_c_share_channel_delegate_succ", content, getChannelType(null));
                if (callback != null) {
                    callback.onShareSuccess(content);
                }
            }

            // Cancel maps to code 1003 and error to 1002, with "unknown" as the message when no
            // exception is given.
            @Override
            public void onCancel() {
                ShareReportUtil.reportNormalEvent("sdk_c_share_channel_delegate_cancel", content, getChannelType(null));
                if (callback != null) {
                    callback.onShareFail(content, "1003", "cancel");
                }
            }

            @Override
            public void onError(FacebookException e) {
                ShareReportUtil.reportErrorEvent("sdk_c_share_channel_delegate_fail", content, getChannelType(null), "1002", e != null ? e.getMessage() : "unknown");
                if (callback != null) {
                    callback.onShareFail(content, "1002", e != null ? e.getMessage() : "unknown");
                }
            }
        });
        mDialog.show(shareContent);
    }


}
