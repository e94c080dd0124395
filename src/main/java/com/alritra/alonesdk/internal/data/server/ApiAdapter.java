/*
 * Turns one HTTP call through ApiHelper.Api into an RxJava Observable that emits the response
 * body. The Builder collects a parameter map, which it enriches with locale, device and tracking
 * fields, plus a URL, backup URLs, the Api and a retry count. build copies all of these into a new
 * adapter. Each request method defers the call, runs it on the io scheduler, delivers on the main
 * thread, converts the body to a String or JSONObject, and retries on error. The URL, backup list
 * and retry count live on the adapter, so every Observable it returns shares and uses up the same
 * retry budget.
 */
package com.alritra.alonesdk.internal.data.server;

import android.text.TextUtils;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.log.gasdk.SDKParamsBuilder;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.LanguageUtil;
import com.alritra.gamesdk.util.SDKLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

@SuppressWarnings({"WeakerAccess", "CanBeFinal", "Convert2Diamond"})
public class ApiAdapter {
    private HashMap<String, String> map = null;
    private String url = null;
    // Consumed from the end. The list passed in is shrunk in place as backups are used.
    private List<String> backup = null;
    private ApiHelper.Api api = null;
    // Only decremented once the backup list is empty. The count is not reset between
    // subscriptions.
    private int retryTimes;

    private ApiAdapter() {
    }

    public void setBackup(List<String> backup) {
        this.backup = backup;
    }

    // Null values are replaced with "" directly in the caller's map. A null map is stored as is.
    public void setMap(HashMap<String, String> map) {
        if (null != map) {
            for (String key : map.keySet()) {
                if (map.get(key) == null) {
                    map.put(key, "");
                }
            }
        }
        this.map = map;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setApi(ApiHelper.Api api) {
        this.api = api;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public Observable<String> post() {
        Objects.requireNonNull(api, "create GameUtilService failed");
        // defer makes every subscription, retries included, call api.post again and read the url
        // field at that moment. That is how a backup URL chosen by getRetry takes effect.
        return Observable.defer(() -> api.post(url, map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(responseToString())
                .filter(getStringPredicate())
                .retry(getRetry());
    }

    public Observable<String> get() {
        Objects.requireNonNull(api, "create GameUtilService failed");
        // Same chain as post, but sends a GET.
        return Observable.defer(() -> api.get(url, map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(responseToString())
                .filter(getStringPredicate())
                .retry(getRetry());
    }

    public Observable<JSONObject> postJSON() {
        Objects.requireNonNull(api, "create GameUtilService failed");
        // Any body that is not valid JSON becomes an error in the stream, so it also triggers the
        // retry rule.
        return Observable.defer(() -> api.post(url, map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(responseToJson())
                .filter(getJsonPredicate())
                .retry(getRetry());
    }

    public Observable<JSONObject> getJSON() {
        Objects.requireNonNull(api, "create GameUtilService failed");
        return Observable.defer(() -> api.get(url, map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(responseToJson())
                .filter(getJsonPredicate())
                .retry(getRetry());
    }

    // The attempt number is ignored. Example: with backups [A, B] and retryTimes 3, the first
    // error switches the URL to B and the second to A. The next three errors retry A. The sixth
    // error reaches the subscriber, after six subscriptions in all.
    private Func2<Integer, Throwable, Boolean> getRetry() {
        return new Func2<Integer, Throwable, Boolean>() {
            @Override
            public Boolean call(Integer integer, Throwable throwable) {
                if (null != backup && backup.size() > 0) {
                    // Removing the last element means backups are tried from the end of the list
                    // to the start.
                    url = backup.remove(backup.size() - 1);
                    SDKLog.e("retry backup urls:[" + url + "]");
                    return true;
                } else if (retryTimes > 0) {
                    retryTimes--;
                    return true;
                }
                return false;
            }
        };
    }


    private Func1<ResponseBody, String> responseToString() {
        return new Func1<ResponseBody, String>() {
            @Override
            public String call(ResponseBody responseBody) {
                try {
                    // The body can be read only once. An IOException is rethrown unchecked so Rx
                    // reports it through onError, where retry can catch it.
                    String body = responseBody.string();
                    SDKLog.i("[RESPONSE]", body);
                    return body;
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }

    private Func1<ResponseBody, JSONObject> responseToJson() {
        return new Func1<ResponseBody, JSONObject>() {
            @Override
            public JSONObject call(ResponseBody responseBody) {
                try {
                    String body = responseBody.string();
                    SDKLog.i("[RESPONSE]", body);
                    // A JSONException from a malformed body is wrapped the same way as an
                    // IOException.
                    return new JSONObject(body);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }

    private Func1<String, Boolean> getStringPredicate() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                // An empty body is dropped rather than treated as an error. The Observable then
                // completes without emitting, and no retry happens.
                return !TextUtils.isEmpty(s);
            }
        };
    }

    private Func1<JSONObject, Boolean> getJsonPredicate() {
        return new Func1<JSONObject, Boolean>() {
            @Override
            public Boolean call(JSONObject jsonObject) {
                return null != jsonObject;
            }
        };
    }

    public static final class Builder {
        private HashMap<String, String> map = null;
        private String url = null;
        private List<String> backup = null;
        private ApiHelper.Api api = null;
        /**
         * Used unless withRetryTimes changes it.
         */
        private int retryTimes = 3;

        private Builder() {
        }

        public static Builder anApiAdapter() {
            return new Builder();
        }

        /**
         * Writes straight into the given map, overwriting any caller values for these keys.
         * Passing a null map throws NullPointerException at this first put.
         */
        public Builder withMap(HashMap<String, String> map) {
            map.put("lang", LanguageUtil.getLocaleLanguage(ThirdSDKManager.get().getContext()));
            map.put("country", Locale.getDefault().getCountry());
            // 增加設備id
            map.put("original_deviceid", Configs.device().getOriginalDeviceId());
            // 增加google id
            map.put("google_id", Configs.device().getGoogleadidId());
            //增加SDK对接版本号
            map.put("sdk_c_version", "1.1.16_20230718_release");
            //增加项目版本号
            map.put("proj_version_name", Configs.device().getVersionName());
            map.put("proj_version_code", Configs.device().getVersionCode());
            // track id
            map.put("sdk_session_id", SDKParamsBuilder.getTrackId());
            map.put("sdk_c_framework", SDKParamsBuilder.getSdkFramework());

            // The login and order track ids are added only when the caller has not supplied them.
            // A null or empty id is stored as "".
            if (!map.containsKey("sdk_login_track_id")) {
                map.put("sdk_login_track_id",
                        !TextUtils.isEmpty(SDKParamsBuilder.getLoginTrackId())
                                ? SDKParamsBuilder.getLoginTrackId() : "");
            }
            if (!map.containsKey("sdk_order_track_id")) {
                map.put("sdk_order_track_id",
                        !TextUtils.isEmpty(SDKParamsBuilder.getOrderTrackId())
                                ? SDKParamsBuilder.getOrderTrackId() : "");
            }
            this.map = map;
            return this;
        }

        public Builder withUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder withBackup(List<String> backup) {
            this.backup = backup;
            return this;
        }

        public Builder withApi(ApiHelper.Api api) {
            this.api = api;
            return this;
        }

        /**
         * Every field is copied by reference. setMap also turns any null values added by withMap,
         * such as a missing device id, into "".
         */
        public ApiAdapter build() {
            ApiAdapter apiAdapter = new ApiAdapter();
            apiAdapter.setMap(map);
            apiAdapter.setUrl(url);
            apiAdapter.setBackup(backup);
            apiAdapter.setRetryTimes(retryTimes);
            apiAdapter.setApi(api);
            return apiAdapter;
        }

        /**
         * Only the value set when build runs matters, so this can be called in any order with the
         * other setters.
         */
        public Builder withRetryTimes(int retryTimes) {
            this.retryTimes = retryTimes;
            return this;
        }
    }
}
