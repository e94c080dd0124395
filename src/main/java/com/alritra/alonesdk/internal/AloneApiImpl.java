/*
 * Turns each AloneApi call into one Rx subscription, either on the alone server's account requests
 * or on the channel manager, and reduces the emitted value or error to a callback with error 0 or
 * 1 and a response code. Both login paths share loginSubscriber. On success it records the account
 * in AloneLoginStatus and sets the analytics user id before answering. pay and getIdentity first
 * replace the order or login track id held by SDKParamsBuilder. getLoginData answers at once from
 * the stored records, and the class keeps no state of its own.
 */
package com.alritra.alonesdk.internal;

import android.text.TextUtils;

import com.alritra.alonesdk.AloneApi;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.TYResultSubscriber;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.exception.PayError;
import com.alritra.alonesdk.internal.log.gasdk.GASDKMnanger;
import com.alritra.alonesdk.internal.log.gasdk.SDKLogEventKey;
import com.alritra.alonesdk.internal.log.gasdk.SDKParamsBuilder;
import com.alritra.alonesdk.internal.login.AloneLoginReqManager;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.alonesdk.internal.pay.PayResult;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.alonesdk.pay.PayReq;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;

import java.util.HashMap;

import rx.Subscriber;

/**
 * AloneApi over the alone server (AloneLoginReqManager) and the channels (ThirdSDKManager).
 * Failures answer error 1 with the failure code: the server's code for server answers, the
 * exception's code for pay errors, or the method's *_FAILED code.
 */
public class AloneApiImpl implements AloneApi {
    /**
     * Codes placed in Response.code: the *_OK values go with error 0 and the *_FAILED values with
     * error 1. LOGIN_DATA_OK has no failure partner because getLoginData always answers error 0.
     */
    public static final int LOGIN_OK = 0;
    public static final int LOGIN_FAILED = 1;
    public static final int IDENTITY_OK = 3;
    public static final int IDENTITY_FAILED = 4;
    public static final int CHECK_OK = 5;
    public static final int CHECK_FAILED = 6;
    public static final int LOGIN_DATA_OK = 11;
    public static final int BIND_OK = 17;
    public static final int BIND_FAILED = 18;
    public static final int PAY_OK = 23;
    public static final int PAY_FAILED = 24;

    /**
     * The one shared instance; it has no fields, so every call depends only on its arguments and
     * the managers it calls.
     */
    private static final AloneApiImpl INSTANCE = new AloneApiImpl();

    public static AloneApiImpl get() {
        return INSTANCE;
    }

    @Override
    public void pay(PayReq req, final Callback<String> callback) {
        // Replaces the id returned by SDKParamsBuilder.getOrderTrackId before the channel flow
        // starts, so each purchase gets a fresh one.
        SDKParamsBuilder.newOrderTrackId();
        ThirdSDKManager.get().pay(req).subscribe(new Subscriber<PayResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // PayError subclasses answer with their own code. For example, PayCancel answers
                // 25 and PayItemAlreadyOwnedError answers 27. Any other throwable answers
                // PAY_FAILED (24), and data is "" rather than null.
                int code = e instanceof PayError ? ((PayError) e).code : PAY_FAILED;
                callback.call(1, Response.fromData(code, e.getMessage(), ""));
            }

            @Override
            public void onNext(PayResult payResult) {
                // The PayResult itself is not passed on; the caller gets only the success code and
                // an empty data string.
                callback.call(0, Response.fromData(PAY_OK, "success", ""));
            }
        });
    }

    /** "tyGuest" is answered here from the device id; other types come from their channel. */
    @Override
    public void getIdentity(String type, HashMap<String, String> extras, final Callback<IdentityInfo> callback) {
        // A non-null extras map is modified in place and later attached to the guest identity, so
        // the caller's own map receives the track-id entries.
        HashMap<String, String> all = extras == null ? new HashMap<>() : extras;
        // The login track id is always replaced, while putIfAbsent keeps an interface type the
        // caller already set.
        all.put(SDKLogEventKey.SDK_LOGIN_TRACK_ID, SDKParamsBuilder.newLoginTrackId());
        all.putIfAbsent(SDKLogEventKey.SDK_INTERFACE_TYPE, "getIdentity");
        // The guest path makes no channel call. A null or empty original device id fails with
        // IDENTITY_FAILED (4) before any identity is built.
        if (AlriTraClientID.tyGuest.equals(type)) {
            String deviceId = Configs.device().getOriginalDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                callback.call(1, Response.fromData(IDENTITY_FAILED, "no device id", null));
                return;
            }
            // indentity holds the device id, which AloneLoginReqManager.identityParams sends as
            // snsId. ids is an empty map, so no channel ids are sent.
            IdentityInfo guest = new IdentityInfo();
            guest.type = type;
            guest.snsType = type;
            guest.indentity = deviceId;
            guest.extras = all;
            guest.ids = new HashMap<>();
            callback.call(0, Response.fromData(IDENTITY_OK, "success", guest));
            return;
        }
        ThirdSDKManager.get().getIdentity(type, all).subscribe(new Subscriber<IdentityInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // fromThrowable leaves data null, so the caller gets no identity on failure.
                callback.call(1, Response.fromThrowable(IDENTITY_FAILED, e));
            }

            @Override
            public void onNext(IdentityInfo identityInfo) {
                callback.call(0, Response.fromData(IDENTITY_OK, "success", identityInfo));
            }
        });
    }

    @Override
    public void loginByIdentity(IdentityInfo identity, Callback<LoginInfo> callback) {
        // identity must be non-null; its extras become the request's extra parameters, and its
        // type is the key of the stored login record.
        AloneLoginReqManager.get().loginByIdentity(identity, identity.extras)
                .subscribe(loginSubscriber(identity.type, callback));
    }

    @Override
    public void loginByToken(TokenInfo token, Callback<LoginInfo> callback) {
        // token.type, not the server's answer, decides which stored record this login replaces.
        AloneLoginReqManager.get().loginByToken(token).subscribe(loginSubscriber(token.type, callback));
    }

    /** A successful login becomes the current account and its token the newest login record. */
    private TYResultSubscriber<LoginInfo> loginSubscriber(final String type, final Callback<LoginInfo> callback) {
        return new TYResultSubscriber<LoginInfo>() {
            @Override
            public void onStart1() {
            }

            @Override
            public void onError1(Throwable e) {
                callback.call(1, Response.fromThrowable(LOGIN_FAILED, e));
            }

            @Override
            public void onNext1(Result<LoginInfo> result) {
                LoginInfo info = result.getData();
                // Success needs both code 0 and non-null data. A server answer of code 0 with null
                // data therefore still answers error 1, with code 0 and the server's info.
                if (result.getCode() != 0 || info == null) {
                    callback.call(1, Response.fromData(result.getCode(), result.getInfo(), info));
                    return;
                }
                // The status and analytics user id are set before the callback, so code run from
                // the callback already sees the new uid and login record.
                AloneLoginStatus.get().onLogin(type, info);
                GASDKMnanger.getGASDK().setUserId(info.userId);
                callback.call(0, Response.fromData(LOGIN_OK, result.getInfo(), info));
            }
        };
    }

    @Override
    public void checkIdentity(IdentityInfo identity, final Callback<Boolean> callback) {
        AloneLoginReqManager.get().checkIdentity(identity).subscribe(new Subscriber<Result<Boolean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                callback.call(1, Response.fromThrowable(CHECK_FAILED, e));
            }

            @Override
            public void onNext(Result<Boolean> result) {
                // A false answer is still a success: data false with CHECK_OK; only a null data or
                // non-zero code fails.
                if (result.getCode() == 0 && result.getData() != null) {
                    callback.call(0, Response.fromData(CHECK_OK, result.getInfo(), result.getData()));
                } else {
                    callback.call(1, Response.fromData(result.getCode(), result.getInfo(), result.getData()));
                }
            }
        });
    }

    @Override
    public void bindSns(String userId, IdentityInfo identity, final Callback<LoginInfo> callback) {
        AloneLoginReqManager.get().bindSns(userId, identity).subscribe(new Subscriber<Result<LoginInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                callback.call(1, Response.fromThrowable(BIND_FAILED, e));
            }

            @Override
            public void onNext(Result<LoginInfo> result) {
                // Server failures keep the server's own code, so BIND_FAILED (18) appears only for
                // thrown errors.
                if (result.getCode() == 0 && result.getData() != null) {
                    callback.call(0, Response.fromData(BIND_OK, result.getInfo(), result.getData()));
                } else {
                    callback.call(1, Response.fromData(result.getCode(), result.getInfo(), result.getData()));
                }
            }
        });
    }

    @Override
    public void logoutAccount(String type) {
        // Only the channels are logged out; AloneLoginStatus keeps its uid and stored records.
        ThirdSDKManager.get().logoutAccount(type);
    }

    @Override
    public void getLoginData(boolean all, Callback<String> callback) {
        // Answers synchronously on the caller's thread; data is "" when no login has stored a
        // token.
        callback.call(0, Response.fromData(LOGIN_DATA_OK, "success", AloneLoginStatus.get().getLoginData(all)));
    }

    @Override
    public void thirdExtendWithCallback(String channel, String jsonParams, Callback<String> callback) {
        // The callback is handed on unchanged, so its answer codes come from the channel manager
        // rather than from this class's constants.
        ThirdSDKManager.get().thirdExtend(channel, jsonParams, callback);
    }
}
