/*
 * Signs the player in with Google and turns the signed-in account into an SDK identity, reporting
 * start, success and failure to the analytics tracker. onActivityCreate must run first to build
 * the sign-in client with ID token, server auth code and email requests. getIdentity stores the
 * subscriber and login context. It then either forces an interactive sign-in or tries a silent one
 * when a previous account exists. Both paths end in handleSignInResult, the interactive one via
 * onActivityResult, which emits the identity or a LoginError.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.barton.log.ebarton.EventType;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.exception.LoginError;
import com.alritra.alonesdk.internal.log.gasdk.GASDKMnanger;
import com.alritra.alonesdk.internal.log.gasdk.SDKParamsBuilder;
import com.alritra.alonesdk.internal.login.AloneLoginReqManager;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class Google implements ThirdSDKManager.Channel {

    private Activity act;
    private String googleClientId;
    private Subscriber<? super IdentityInfo> loginSub;
    /**
     * Request code for the sign-in intent; onActivityResult only handles results carrying this
     * value.
     */
    private final static int RC_SIGN_IN = 2001;//google登录的时候所传的requestCode
    /**
     * Static, unlike loginSub and loginExtras, so these values are shared by all instances and
     * describe the most recent getIdentity call.
     */
    private static String loginType;
    private static String loginTrackId;
    private static String interfaceType;
    private final String channelType = "sdk-google";
    private HashMap<String, String> loginExtras;
    /**
     * Holds the start type written by loginStartEvent and is sent unchanged with the later success
     * or fail event.
     */
    private JSONObject loginJsonObject;

    GoogleSignInClient mGoogleSignInClient;


    public void onActivityCreate(Activity act) {
        this.act = act;
        // The web client id is read from the app's string resources. It is used both for the ID
        // token request and the server auth code request.
        googleClientId = ThirdSDKManager.getString("default_web_client_id");
        SDKLog.i("---googleClientId:---" + googleClientId);
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(googleClientId)
                .requestServerAuthCode(googleClientId)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(act, gso);
    }

    /**
     * With no previously signed-in account there is nothing to restore, so it falls back to the
     * interactive flow. Otherwise the silent task result goes to handleSignInResult directly,
     * without any activity result.
     */
    private void silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(act);
        if (account == null) {
            normalSignIn();
        } else {
            loginStartEvent("silence_login");//silent google sign in
            mGoogleSignInClient.silentSignIn().addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(Task<GoogleSignInAccount> task) {
                    handleSignInResult(task);
                }
            });
        }
    }

    /**
     * The result comes back through onActivityResult with RC_SIGN_IN.
     */
    private void normalSignIn() {

        loginStartEvent("formal_login");//google sign in
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        act.startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    public Observable<Result<TokenInfo>> getToken(IdentityInfo info, HashMap<String, String> extras) {
        return AloneLoginReqManager.get().getToken4Sns(info, extras);
    }

    /**
     * Sign-out runs asynchronously and its result is ignored. Nothing happens if onActivityCreate
     * has not yet created the client.
     */
    public void logoutAccount() {
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient.signOut()
                    .addOnCompleteListener(act, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {

                        }
                    });
        }

    }

    /**
     * extras must be non-null. An "isNormal" value of "1" signs out first and then shows the
     * sign-in screen, so the user can pick another account. Any other value, or no key, tries
     * silent sign-in.
     */
    public Observable<IdentityInfo> getIdentity(final String type, final HashMap<String, String> extras) {
        return Observable.create(new Observable.OnSubscribe<IdentityInfo>() {
            @Override
            public void call(Subscriber<? super IdentityInfo> subscriber) {
                loginSub = subscriber;
                loginType = type;
                loginExtras = extras;
                loginTrackId = TextUtils.isEmpty(extras.get("sdk_login_track_id")) ? "" : extras.get("sdk_login_track_id");
                interfaceType = TextUtils.isEmpty(extras.get("sdk_interface_type")) ? "" : extras.get("sdk_interface_type");
                if (extras.containsKey("isNormal") && "1".equals(extras.get("isNormal"))) {
                    logoutAccount();
                    normalSignIn();
                } else {
                    silentSignIn();
                }
            }
        });
    }

    private void loginStartEvent(String type) {
        loginJsonObject = new JSONObject();
        try {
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
     * Reuses loginJsonObject from the start event, so the fail event shows whether the silent or
     * the formal path failed.
     */
    private void loginFailEvent(String msg) {
        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_fail", SDKParamsBuilder.newInstance()
                .append("sdk_login_type",
                        ThirdSDKManager.get().getSdkLoginType(getChannelType(loginType)))//登录类型
                .append("sdk_login_channel_type", getChannelType(loginType))//渠道类型
                .append("sdk_login_track_id", loginTrackId)//登录流程id
                .append("sdk_interface_type", interfaceType)//接口方式
                //sdk请求渠道响应错误信息（渠道登录失败，分享失败……）
                .append("sdk_channel_error_msg", msg)
                //sdk请求渠道响应错误码（渠道登录失败，分享失败……）
                .append("sdk_channel_error_code", "defualt_params")
                .append("sdk_event_tips", loginJsonObject != null ? loginJsonObject.toString() : "")//事件描述
                .append("sdk_event_type", "abnormal"));//事件类型
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * getResult throws ApiException when sign-in failed. The catch then signs out, reports the
     * message and emits a LoginError to the subscriber. A null account without an exception emits
     * nothing.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                //account为GoogleSignInAccount 对象
                SDKLog.i("---account:---" + account.getId() + "email:" + account.getEmail()
                        + "photo:" + account.getPhotoUrl() + "name:" + account.getDisplayName());
                realLogin(account);
            }
        } catch (Exception e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            logoutAccount();
            loginFailEvent(e.getMessage());
            if (loginSub != null) {
                loginSub.onError(new LoginError("登录失败"));
            }
            SDKLog.i("signInResult:failed msg=" + e.getMessage());
        }
    }

    /**
     * type and snsType are fixed to "google"; the type passed to getIdentity is used only for
     * tracking. A missing display name or photo becomes "" rather than null.
     */
    private void realLogin(GoogleSignInAccount account) {
        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_succ", SDKParamsBuilder.newInstance()
                .append("sdk_login_channel_type", getChannelType(loginType))//渠道类型
                .append("sdk_login_type",
                        ThirdSDKManager.get().getSdkLoginType(getChannelType(loginType)))//登录类型
                .append("sdk_login_track_id", loginTrackId)//登录流程id
                .append("sdk_interface_type", interfaceType)//接口方式
                .append("sdk_event_tips", loginJsonObject != null ? loginJsonObject.toString() : "")//事件描述
                .append("sdk_event_type", "normal"));//事件类型
        IdentityInfo identityInfo = new IdentityInfo();
        identityInfo.type = "google";
        identityInfo.snsType = "google";
        identityInfo.indentity = account.getId();
        HashMap<String, String> ids = new HashMap<>();
        ids.put("snsToken", account.getIdToken());
        // The ID token under snsToken is sent together with the client id and the server auth code
        // requested in onActivityCreate.
        ids.put("googleClientId", googleClientId);
        ids.put("googleAuthCode", account.getServerAuthCode());
        ids.put("googleName", !TextUtils.isEmpty(account.getDisplayName()) ? account.getDisplayName() : "");
        ids.put("googlePhotoUrl", account.getPhotoUrl() != null ? String.valueOf(account.getPhotoUrl()) : "");
        identityInfo.ids = ids;
        loginSub.onNext(identityInfo);
    }


    /**
     * Besides logging, signs the account out when the activity is destroyed.
     */
    public void onDestroy() {
        SDKLog.i("----onDestroy---");
        logoutAccount();
    }


    /**
     * A null or empty type falls back to "sdk-google".
     */
    private String getChannelType(String type) {
        return TextUtils.isEmpty(type) ? channelType : type;
    }
}
