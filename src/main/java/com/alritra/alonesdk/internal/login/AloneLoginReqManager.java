/*
 * Builds the form parameters for each account endpoint and adds app, client and device ids. It
 * posts them through ApiAdapter on the current ApiHelper client and parses the body with Gson into
 * a Result of the data type each method names. loginByIdentity and getToken4Sns hit the same path
 * and differ only in the type parsed, LoginInfo or TokenInfo. The class is stateless, so calls
 * need no order.
 */
package com.alritra.alonesdk.internal.login;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.ApiAdapter;
import com.alritra.alonesdk.internal.data.server.ApiHelper;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.login.IdentityInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import rx.Observable;

/**
 * The alone server's account endpoints. Answers arrive on the main thread.
 */
public class AloneLoginReqManager {
    /**
     * Relative paths resolved against the server held by ApiHelper's client, which follows
     * AloneConfig.getServer.
     */
    static final String LOGIN_BY_IDENTITY = "alone/v1/login/identity";
    static final String LOGIN_BY_TOKEN = "alone/v1/login/token";
    static final String CHECK_IDENTITY = "alone/v1/identity/check";
    static final String BIND_IDENTITY = "alone/v1/identity/bind";

    private static final AloneLoginReqManager INSTANCE = new AloneLoginReqManager();

    public static AloneLoginReqManager get() {
        return INSTANCE;
    }

    public Observable<Result<LoginInfo>> loginByIdentity(IdentityInfo info, HashMap<String, String> extras) {
        return post(LOGIN_BY_IDENTITY, identityParams(info, extras), new TypeToken<Result<LoginInfo>>() {
        }.getType());
    }

    /** Logs the identity in and keeps only the token the server issues for it. */
    public Observable<Result<TokenInfo>> getToken4Sns(IdentityInfo info, HashMap<String, String> extras) {
        return post(LOGIN_BY_IDENTITY, identityParams(info, extras), new TypeToken<Result<TokenInfo>>() {
        }.getType());
    }

    public Observable<Result<LoginInfo>> loginByToken(TokenInfo tokenInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", tokenInfo.token);
        map.put("type", tokenInfo.type);
        return post(LOGIN_BY_TOKEN, map, new TypeToken<Result<LoginInfo>>() {
        }.getType());
    }

    /** data true when the identity already belongs to an account. */
    public Observable<Result<Boolean>> checkIdentity(IdentityInfo info) {
        return post(CHECK_IDENTITY, identityParams(info, null), new TypeToken<Result<Boolean>>() {
        }.getType());
    }

    public Observable<Result<LoginInfo>> bindSns(String userId, IdentityInfo info) {
        // userId is put after the identity parameters, so it replaces any "userId" key that came
        // from the identity's ids.
        HashMap<String, String> map = identityParams(info, null);
        map.put("userId", userId);
        return post(BIND_IDENTITY, map, new TypeToken<Result<LoginInfo>>() {
        }.getType());
    }

    /** The identity's channel ids and tokens travel as they are, beside its type and sns id. */
    private HashMap<String, String> identityParams(IdentityInfo info, HashMap<String, String> extras) {
        // Later puts win. Extras go first, then channel ids, then type, snsType and snsId, and
        // post adds appId, clientId and deviceId last. For example, an extras entry "type" is
        // replaced by info.type. info must be non-null.
        HashMap<String, String> map = new HashMap<>();
        if (extras != null) {
            map.putAll(extras);
        }
        if (info.ids != null) {
            map.putAll(info.ids);
        }
        map.put("type", info.type);
        map.put("snsType", info.snsType);
        map.put("snsId", info.indentity);
        return map;
    }

    private <T> Observable<Result<T>> post(String path, HashMap<String, String> map, final Type type) {
        // These three keys overwrite any same-named key a caller put in the map.
        map.put("appId", Configs.pkg().getAppId());
        map.put("clientId", Configs.pkg().getClientId());
        map.put("deviceId", Configs.device().getDeviceId());
        // getApi is fetched per call, so a changed server is picked up by the next request. The
        // explicit Type is needed because T is erased at runtime and Gson would otherwise not know
        // the data class.
        return ApiAdapter.Builder.anApiAdapter()
                .withMap(map)
                .withUrl(path)
                .withApi(ApiHelper.get().getApi())
                .build()
                .post()
                .map(body -> new Gson().<Result<T>>fromJson(body, type));
    }
}
