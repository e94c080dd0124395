package com.lanbero.gamesdk.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.widget.Toast;

import com.alritra.gamesdk.util.MD5Util;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.config.AppSDKConfig;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Storage, JSON, request parameters, signing and device helpers. Everything that needs a Context
 * uses the activity held by AppSDK.
 */
public class Utils {
    private static final String PREFS = "lanbero_sdk";
    /** Once-per-install flags of the attribution and analytics events. */
    private static final String AF_PREFS = "lanbero_af";
    private static final String KEY_UDID = "udid";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private static Context context() {
        return AppSDK.getInstance().getActContext();
    }

    private static SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    // ---- object store and preferences ----

    /** The object stored as JSON under key, or null when absent or unreadable. */
    public static <T> T getObjectByKey(String key, Class<T> cls) {
        String json = prefs(PREFS).getString("obj_" + key, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static void setObjectByKey(String key, Object object) {
        if (object == null) {
            removeObjectByKey(key);
        } else {
            prefs(PREFS).edit().putString("obj_" + key, gson.toJson(object)).apply();
        }
    }

    public static void removeObjectByKey(String key) {
        prefs(PREFS).edit().remove("obj_" + key).apply();
    }

    public static String getPreString(String key) {
        return prefs(PREFS).getString(key, null);
    }

    public static void putPreString(String key, String value) {
        prefs(PREFS).edit().putString(key, value).apply();
    }

    public static boolean getPreBoolean(String key, boolean def) {
        return prefs(PREFS).getBoolean(key, def);
    }

    public static void putPreBoolean(String key, boolean value) {
        prefs(PREFS).edit().putBoolean(key, value).apply();
    }

    public static boolean getAFBoolean(String key, boolean def) {
        return prefs(AF_PREFS).getBoolean(key, def);
    }

    public static void putAFBoolean(String key, boolean value) {
        prefs(AF_PREFS).edit().putBoolean(key, value).apply();
    }

    // ---- JSON ----

    public static String mapToJson(Map<String, Object> map) {
        return gson.toJson(map);
    }

    public static String objectToJson(Object object) {
        return gson.toJson(object);
    }

    /** A mutable map of the object's fields (whole numbers as Long), or null for null. */
    public static Map<String, Object> objectToMap(Object object) {
        if (object == null) {
            return null;
        }
        return gson.fromJson(gson.toJsonTree(object), new TypeToken<HashMap<String, Object>>() {
        }.getType());
    }

    // ---- request parameters ----

    /** A fresh mutable map of the parameters every platform request carries. */
    public static Map<String, Object> getCommonParams() {
        AppSDKConfig config = AppSDK.getInstance().getAppSDKConfig();
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", config.GameID);
        params.put("gameTp", config.GameTp);
        params.put("channel", config.Channel);
        params.put("gameVersion", config.GameVersion);
        params.put("sdkVersion", config.SdkVersion);
        params.put("os", "android");
        params.put("androidId", config.AndroidID);
        return params;
    }

    /** The common parameters with params (may be null) put over them. */
    public static Map<String, Object> getCommonParams(Map<String, Object> params) {
        Map<String, Object> result = getCommonParams();
        if (params != null) {
            result.putAll(params);
        }
        return result;
    }

    /** The path with the params sorted by name as its query and the MD5 of that query as "sign". */
    public static String signUrl(String path, Map<String, Object> params) {
        StringBuilder plain = new StringBuilder();
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            String value = String.valueOf(e.getValue());
            plain.append(plain.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(value);
            query.append(encode(e.getKey())).append('=').append(encode(value)).append('&');
        }
        return path + "?" + query + "sign=" + MD5Util.MD5(plain.toString());
    }

    /** Signs the code-book path the same way as signUrl. */
    public static String signInitUrl(String path, Map<String, Object> params) {
        return signUrl(path, params);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** The text's UTF-8 bytes, the payload that encodeBase64 turns into a request body. */
    public static byte[] codeBase64(String str) {
        return str.getBytes(StandardCharsets.UTF_8);
    }

    public static String encodeBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String encodeBase64(String str) {
        return encodeBase64(codeBase64(str));
    }

    // ---- device ids ----

    /** The device id kept for logins: the one createUDID made, else the install's device id. */
    public static String getUDID() {
        String udid = prefs(PREFS).getString(KEY_UDID, null);
        return udid != null ? udid : getDeviceID();
    }

    /** A new device id, kept until removeUDID. */
    public static String createUDID() {
        String udid = UUID.randomUUID().toString();
        prefs(PREFS).edit().putString(KEY_UDID, udid).apply();
        return udid;
    }

    public static void removeUDID() {
        prefs(PREFS).edit().remove(KEY_UDID).apply();
    }

    /** A random id made once per install. */
    public static String getDeviceID() {
        SharedPreferences p = prefs(PREFS);
        String id = p.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            p.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    public static String getAndroidID() {
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static Map<String, Object> getDeviceInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("model", Build.MODEL);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("androidId", AppSDK.getInstance().getAppSDKConfig().AndroidID);
        return info;
    }

    /** "WIFI", "MOBILE", another connection type name, or "NONE". */
    public static String getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getTypeName();
    }

    public static String getProvidersName() {
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    public static String getSysLanguage() {
        return Locale.getDefault().toLanguageTag();
    }

    public static boolean isSupportClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    // ---- birthday and age ----

    /** The yyyyMMdd birthday inside an 18-digit ID number, "" for a shorter one. */
    public static String getBirthDay(String idNumber) {
        if (idNumber == null || idNumber.length() < 14) {
            return "";
        }
        return idNumber.substring(6, 14);
    }

    /** Full years since the date day written in pattern; 0 when it cannot be read. */
    public static int getAgeByFormat(String day, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            Calendar birth = Calendar.getInstance();
            birth.setTime(format.parse(day));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH)
                    < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }
            return age;
        } catch (Exception e) {
            return 0;
        }
    }

    // ---- UI ----

    /** Shows a short toast; safe to call from any thread. */
    public static void showToast(final String msg) {
        final Context ctx = context();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void copyStr(Context context, String str) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", str));
    }
}
