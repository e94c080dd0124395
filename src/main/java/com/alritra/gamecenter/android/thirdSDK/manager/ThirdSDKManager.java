/*
 * Registers channels under string names in an insertion-ordered map and dispatches to them. Each
 * identity, logout, pay, command or share request looks up one channel by name and falls back to a
 * do-nothing channel whose defaults fail or decline. Lifecycle calls and the two RxBus events go
 * to every distinct channel once, in registration order. init stores the context that getString
 * needs, and only its first call registers the built-in channels and subscribes to the bus. Map
 * access is synchronized, and broadcasts iterate over a snapshot copy.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.AlriTraClientID;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.event.RxBus;
import com.alritra.alonesdk.internal.exception.LoginError;
import com.alritra.alonesdk.internal.exception.PayNoBillingPointError;
import com.alritra.alonesdk.internal.log.gasdk.SDKLogEventKey;
import com.alritra.alonesdk.internal.pay.PayResult;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.alonesdk.pay.PayReq;
import com.alritra.alonesdk.share.ShareResultCallback;
import com.alritra.alonesdk.share.TyShareBaseContent;
import com.alritra.gamecenter.android.third.Facebook;
import com.alritra.gamecenter.android.third.Google;
import com.alritra.gamecenter.android.third.GooglePlay;
import com.alritra.gamesdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Holds the SDK's context and routes identities, logout, pay, channel commands, sharing, activity
 * events and the RxBus login / server events to the channels registered by name.
 */
public class ThirdSDKManager {

    /** One channel's share of the work; a channel overrides what it supports. */
    public interface Channel {
        /**
         * The default fails the Observable with LoginError instead of throwing, so the caller sees
         * the failure in its error handler.
         */
        default Observable<IdentityInfo> getIdentity(String type, HashMap<String, String> extras) {
            return Observable.error(new LoginError("no sign-in for " + type));
        }

        default void logoutAccount() {
        }

        /**
         * An unregistered payType reaches this default through NONE and fails with
         * PayNoBillingPointError.
         */
        default Observable<PayResult> pay(PayReq req) {
            return Observable.error(new PayNoBillingPointError("no payment for " + req.payType));
        }

        /** Answers 35 (unsupported) unless the channel takes JSON commands. */
        default void command(String jsonParams, Callback<String> callback) {
            // A null callback is allowed and the answer is dropped; otherwise the callback gets
            // status 1 with response code 35 and empty data.
            if (callback != null) {
                callback.call(1, Response.fromData(35, "unsupported command", ""));
            }
        }

        /**
         * Reports the failure synchronously, on the calling thread, with the unknown-error code.
         */
        default <T extends TyShareBaseContent> void share(T content, ShareResultCallback<T> callback) {
            callback.onShareFail(content, SDKLogEventKey.ShareEventKey.ERROR_CODE_UNKNOWN_ERROR, "no sharing");
        }

        default void onActivityCreate(Activity activity) {
        }

        default void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        default void onDestroy() {
        }

        default void onLoginSucc(LoginInfo info) {
        }

        default void onServerUrlChange(String server) {
        }
    }

    private static final ThirdSDKManager INSTANCE = new ThirdSDKManager();
    /**
     * Fallback that channel() returns for unknown names, so a lookup never yields null; it has
     * only the interface defaults.
     */
    private static final Channel NONE = new Channel() {
    };
    /**
     * LinkedHashMap keeps registration order for all(). Registering a name again replaces its
     * channel but keeps the name's first position.
     */
    private final Map<String, Channel> channels = new LinkedHashMap<>();
    private Context context;
    /**
     * Set inside the synchronized init, so concurrent first calls cannot register channels or
     * subscribe twice.
     */
    private boolean listening;

    public static ThirdSDKManager get() {
        return INSTANCE;
    }

    /**
     * Keeps the context; the first call registers the SDK's channels and starts passing
     * LOGIN_SUCC / SERVER_URL_UPDATE on to them.
     */
    public synchronized void init(Context context) {
        // The context is replaced on every call, including repeated ones.
        this.context = context;
        if (!listening) {
            listening = true;
            registerChannels();
            // all() is taken anew on each event, so channels registered later still receive it.
            // Payloads that are not LoginInfo are ignored.
            RxBus.get().toObservable("LOGIN_SUCC").subscribe(info -> {
                if (info instanceof LoginInfo) {
                    for (Channel c : all()) {
                        c.onLoginSucc((LoginInfo) info);
                    }
                }
            });
            RxBus.get().toObservable("SERVER_URL_UPDATE").subscribe(server -> {
                for (Channel c : all()) {
                    // The payload is cast to String, and a null payload is passed on as null.
                    c.onServerUrlChange((String) server);
                }
            });
        }
    }

    /** Google and Facebook sign-in (Facebook also shares) and Google Play billing. */
    private void registerChannels() {
        register(AlriTraClientID.google, new Google());
        register(AlriTraClientID.facebook, new Facebook());
        // A single GooglePlay object sits behind the adapter, so pay, commands and lifecycle calls
        // all reach the same object.
        final GooglePlay googlePlay = new GooglePlay();
        Channel billing = new Channel() {
            @Override
            public Observable<PayResult> pay(PayReq req) {
                return googlePlay.thirdSDKPay(req);
            }

            @Override
            public void command(String jsonParams, Callback<String> callback) {
                googlePlay.command(jsonParams, callback);
            }

            @Override
            public void onActivityCreate(Activity activity) {
                googlePlay.init(activity);
            }

            @Override
            public void onDestroy() {
                googlePlay.onActivityDestroy();
            }

            @Override
            public void onLoginSucc(LoginInfo info) {
                googlePlay.sdkLoginSucc(info);
            }

            @Override
            public void onServerUrlChange(String server) {
                googlePlay.sdkServerUrlChange(server);
            }
        };
        // The same adapter is registered under two names: commands address it by the Google Play
        // client id and payments by GooglePlay.payType. all() removes the duplicate, so lifecycle
        // calls reach it once.
        register(AlriTraClientID.googlePlay, billing);
        register(GooglePlay.payType, billing);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Registers a channel under a name: "google", "facebook", "googleplay" (commands) and a pay
     * type such as "googleiab.v3" (PayReq.payType). One channel may have several names.
     */
    public synchronized void register(String name, Channel channel) {
        channels.put(name, channel);
    }

    private synchronized Channel channel(String name) {
        // An unknown or null name yields NONE.
        Channel c = channels.get(name);
        return c == null ? NONE : c;
    }

    /** Each registered channel once. */
    private synchronized List<Channel> all() {
        // LinkedHashSet drops the billing adapter's second entry and keeps first-registration
        // order. The copy lets callers run channel callbacks outside the lock.
        return new ArrayList<>(new LinkedHashSet<>(channels.values()));
    }

    public Observable<IdentityInfo> getIdentity(String type, HashMap<String, String> extras) {
        return channel(type).getIdentity(type, extras);
    }

    public void logoutAccount(String type) {
        channel(type).logoutAccount();
    }

    public Observable<PayResult> pay(PayReq req) {
        // payType picks the channel; for example "googleiab.v3" reaches the Google Play adapter,
        // and a null payType gets NONE.
        return channel(req.payType).pay(req);
    }

    public void thirdExtend(String channel, String jsonParams, Callback<String> callback) {
        channel(channel).command(jsonParams, callback);
    }

    public <T extends TyShareBaseContent> void share(String channel, T content, ShareResultCallback<T> callback) {
        channel(channel).share(content, callback);
    }

    public void onActivityCreate(Activity activity) {
        for (Channel c : all()) {
            c.onActivityCreate(activity);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Channel c : all()) {
            c.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onActivityDestroy() {
        for (Channel c : all()) {
            c.onDestroy();
        }
    }

    /**
     * The game's own id for a login channel ("游戏自定义渠道id"): the string resource
     * sdk_login_type_&lt;channel&gt; (dashes as underscores), "" when the game sets none.
     */
    public String getSdkLoginType(String channelType) {
        // For example "fb-lite" looks up sdk_login_type_fb_lite; a null channel becomes
        // sdk_login_type_null through String.valueOf.
        return getString("sdk_login_type_" + String.valueOf(channelType).replace('-', '_'));
    }

    /** A string resource of the app by name, "" when missing. */
    public static String getString(String resName) {
        // Reads the singleton's context, which is null until init runs, so "" comes back before
        // that.
        Context ctx = INSTANCE.context;
        if (ctx == null || TextUtils.isEmpty(resName)) {
            return "";
        }
        // ResourceUtil throws for a missing name; catching any exception turns that into "".
        try {
            return ResourceUtil.getString(ctx, resName);
        } catch (Exception e) {
            return "";
        }
    }
}
