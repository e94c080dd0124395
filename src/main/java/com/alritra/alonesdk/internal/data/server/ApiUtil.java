/*
 * Builds Retrofit clients for the SDK server. Each client's OkHttp interceptor adds app headers,
 * can append a "code" query parameter signed from the sorted query parameters, and logs the
 * request and its duration. It also offers network helpers: one classifies a throwable as a
 * connection failure, and another reports such failures with a localised log and toast. refresh
 * makes ApiHelper and LogManager rebuild their clients, then publishes the current server URL on
 * RxBus.
 */
package com.alritra.alonesdk.internal.data.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.event.RxBus;
import com.alritra.alonesdk.internal.log.LogManager;
import com.alritra.gamesdk.data.IDMappingManager;
import com.alritra.gamesdk.log.HttpLoggingInterceptor;
import com.alritra.gamesdk.util.MD5Util;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraUtil;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiUtil {


    /**
     * These static fields are read from the language content once, when the class loads. The SDK
     * configs must therefore be ready before ApiUtil is first touched, and later language changes
     * are not picked up.
     */
    public static final String ERROR_MSG_NO_NETWORK = AloneSdk.getConfigs().getLangContent().get("no_network");
    public static final String ERROR_MSG_NO_SERVICE = AloneSdk.getConfigs().getLangContent().get("no_server");
    public static final String ERROR_MSG_NO_DEFAULT = AloneSdk.getConfigs().getLangContent().get("no_default");

    public static Retrofit getRetrofit() {
        return getRetrofit(true, null);
    }

    public static Retrofit getRetrofit(String baseUrl) {
        return getRetrofit(true, baseUrl);
    }


    public static Retrofit getRetrofit(boolean needEncrypt) {
        return getRetrofit(needEncrypt, null);
    }


    /**
     * An empty baseUrl falls back to the configured server. If that is empty too, an
     * IllegalArgumentException is thrown.
     */
    public static Retrofit getRetrofit(boolean needEncrypt, String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = Configs.pkg().getServer();
        }
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = Configs.pkg().getServer();
        }
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IllegalArgumentException("server empty");
        }
        // Retrofit rejects a base URL whose path does not end with "/". For example, "host/api"
        // becomes "host/api/".
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl.concat("/");
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getOkHttpClient(needEncrypt))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * When SDKLog logging is on, a body-level logging interceptor is added first. IDMappingManager
     * then receives the builder, and apiInterceptor and 20-second timeouts are applied to whatever
     * builder it returns.
     */
    private static OkHttpClient getOkHttpClient(final boolean needEncrypt) {
        final Interceptor apiInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = addHeaders(getReqHeader(), chain.request());
                HttpUrl httpUrl = request.url();
                // Without signing, the URL is only rebuilt unchanged.
                HttpUrl newHttpUrl = needEncrypt ? encode(request, httpUrl) : request.url().newBuilder().build();
                Request newRequest = request.newBuilder().url(newHttpUrl).build();

                String newUrl = newHttpUrl.toString();

                int slice_len = 3000;
                int url_len_limit = 4000;

                // 过长的url分段打印
                int url_length = newUrl.length();
                // URLs longer than 4000 characters are logged in 3000-character slices. For a
                // length of 7000 the slices cover 0–3000, 3000–6000 and 6000–7000. The loop stops
                // at i = 3 because 9000 is not below 7000.
                if (url_length > url_len_limit) {
                    for (int i = 0; i * slice_len < url_length; i++) {
                        SDKLog.i("[REQUEST].[URL]", newUrl.substring(slice_len * i, (i + 1) * slice_len > url_length ? url_length : (i + 1) * slice_len));
                    }
                } else {
                    SDKLog.i("[REQUEST].[URL]", newUrl);
                }

                // 分开打印query
                if (!TextUtils.isEmpty(newHttpUrl.query())) {
                    SDKLog.i("[REQUEST].[QUERY]", newHttpUrl.query());
                }

                SDKLog.i("[REQUEST].[BEGIN]", "\n============REQUEST BEGIN============\n");
                int querySize = newHttpUrl.querySize();
                // Each query parameter is logged on its own line, including the added "code".
                for (int i = 0; i < querySize; i++) {
                    SDKLog.i("[REQUEST].[PARAMS]", newHttpUrl.queryParameterName(i) + " = " + newHttpUrl.queryParameterValue(i) + "\n");
                }
                long startTime = System.currentTimeMillis();
                // The measured time covers everything after this interceptor, including the
                // network exchange.
                Response response = chain.proceed(newRequest);
                long endTime = System.currentTimeMillis();
                long take = endTime - startTime;
                SDKLog.i("[REQUEST].[END]", "============REQUEST END============== \ncost : [" + take + " ms]  \n");
                return response;
            }
        };

        OkHttpClient.Builder okClientBuilder = new OkHttpClient.Builder();
        if (SDKLog.bLog()) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            okClientBuilder.addInterceptor(logging);
        }

        return IDMappingManager.instance().injectOkhttpClientBuilder(okClientBuilder)
                .addInterceptor(apiInterceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }


    /**
     * addHeader appends rather than replaces, so a header the request already carries under the
     * same name is kept beside the new one.
     */
    private static Request addHeaders(HashMap<String, String> header, Request request) {
        Request.Builder builder = request.newBuilder();
        for (String key : header.keySet()) {
            builder.addHeader(key, header.get(key));
        }
        return builder.build();
    }


    /**
     * Only query parameters are signed, so values sent in a request body do not affect "code". For
     * a repeated name, queryParameter gives its first value. An existing "code" parameter is
     * included in the signature, and another "code" is still appended.
     */
    private static HttpUrl encode(Request request, HttpUrl httpUrl) {
        Set<String> names = httpUrl.queryParameterNames();
        HashMap<String, String> paramsMap = new HashMap<>();
        for (String key : names) {
            paramsMap.put(key, httpUrl.queryParameter(key));
        }
        String code = createUrlEncryptCode(paramsMap);
        return request.url().newBuilder().addQueryParameter("code", code).build();

    }


    private static String createUrlEncryptCode(HashMap<String, String> paramsMap) {
        if (paramsMap == null) {
            return "";
        }
        StringBuilder linkedKeyValueParam = new StringBuilder();
        Set<String> keySet = paramsMap.keySet();
        String[] keys = new String[keySet.size()];
        int i = 0;
        for (String key : keySet) {
            keys[i++] = key;
        }
        // Keys are sorted by String order, which is case-sensitive: uppercase sorts before
        // lowercase. For example, {b=2, a=1} is joined as "a=1&b=2" before AlriTraUtil.encode and
        // MD5.
        Arrays.sort(keys);

        boolean firstParam = true;
        for (String key : keys) {
            // A parameter that has no value gives null here, and StringBuilder appends it as the
            // text "null".
            String value = paramsMap.get(key);
            if (firstParam) {
                firstParam = false;
            } else {
                linkedKeyValueParam.append("&");
            }
            linkedKeyValueParam.append(key);
            linkedKeyValueParam.append("=");
            linkedKeyValueParam.append(value);
        }
        return MD5Util.MD5(AlriTraUtil.encode(linkedKeyValueParam.toString()));
    }

    /**
     * Built fresh for every request from the current package name and version name.
     */
    private static HashMap<String, String> getReqHeader() {
        HashMap<String, String> header = new HashMap<>();
        header.put("appPkg", Configs.ctx().getPackageName());
        header.put("appVerName", Configs.device().getVersionName());
        return header;
    }


    /**
     * The ApiHelper and LogManager clients are refreshed before the event goes out, so subscribers
     * see the new server URL only after both have rebuilt.
     */
    public static void refresh() {
        ApiHelper.get().refreshApi();
        LogManager.get().refreshApi();
        RxBus.get().publish("SERVER_URL_UPDATE", Configs.pkg().getServer());
    }

    /**
     * 判断当前接入的应用是否为CP的应用
     *
     * @return appId 大于 9999 时为 true
     */
    public static boolean isForCP() {
        // Integer.parseInt throws NumberFormatException if the appId is not numeric.
        return !TextUtils.isEmpty(Configs.pkg().getAppId()) && Integer.parseInt(Configs.pkg().getAppId()) > 9999;
    }

    public static boolean isNetAvailable() {

        // Returns false when there is no active network, or when it is neither connected nor
        // connecting.
        ConnectivityManager connMgr = (ConnectivityManager) Configs.ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Only the throwable itself is checked, not its cause. SocketTimeoutException counts as an
     * InterruptedIOException, and ConnectException as a SocketException. A RuntimeException that
     * wraps an IOException, as ApiAdapter produces, does not match.
     */
    public static boolean isNetWorkError(Throwable e) {
        return e instanceof InterruptedIOException
                || e instanceof SocketException
                || e instanceof URISyntaxException
                || e instanceof MalformedURLException
                || e instanceof UnknownHostException;
    }

    /**
     * A network error shows the no-network message when nothing is connected, and the no-server
     * message otherwise. Both cases return true. Any other throwable is only logged and returns
     * false.
     */
    public static boolean  handledNetworkError(Throwable e) {
        if (isNetWorkError(e)) {
            String errMsg = "";
            if (!isNetAvailable()) {
                errMsg = ERROR_MSG_NO_NETWORK;
            } else {
                errMsg = ERROR_MSG_NO_SERVICE;
            }
            SDKLog.e(errMsg);
            SDKToast.Toast(errMsg);
            return true;
        } else {
            SDKLog.i("not network error" + e.getClass().getSimpleName() + "\t" + e.toString());
        }
        return false;
    }
}
