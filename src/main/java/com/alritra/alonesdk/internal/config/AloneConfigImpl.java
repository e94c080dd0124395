/*
 * Holds the SDK's process-wide configuration and device snapshot behind one lazily created
 * singleton. Server, client id and app id are set with validation and fall back to string
 * resources through getString when unset, while resource-only values such as cloud and game ids
 * are read fresh on each call. Device facts go into the synchronized status map: init fills most
 * keys at once, initDeviceInfo fills ids from DeviceInfo callbacks, and initGoogleAdid stores a
 * uuid from a background thread. Until these run, the matching getters return null.
 */
package com.alritra.alonesdk.internal.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alritra.alonesdk.AloneConfig;
import com.alritra.alonesdk.internal.data.server.ApiUtil;
import com.alritra.alonesdk.internal.log.gasdk.SDKParamsBuilder;
import com.alritra.component.device.DeviceInfo;
import com.alritra.component.listener.UniqueIdListener;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.data.IDMappingManager;
import com.alritra.gamesdk.util.CMacAddr2;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.LanguageUtil;
import com.alritra.gamesdk.util.ResourceUtil;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.AlriTraUtil;
import com.alritra.gamesdk.util.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class AloneConfigImpl implements AloneConfig, DeviceConfig, StringConfig {

    /**
     * Holder class: INS is built the first time get() touches CREATOR, and JVM class
     * initialization makes that happen once even with concurrent callers.
     */
    private static final class CREATOR {
        private static final AloneConfigImpl INS = new AloneConfigImpl();
    }

    public static AloneConfigImpl get() {
        return CREATOR.INS;
    }

    private AloneConfigImpl() {
    }

    //初始化
    public void init(Context ctx) {
        // Run this with a Context before reading the device getters; each call overwrites every
        // key it sets. MAC, IMEI, IMSI, Android ID and ICCID are stored only after passing through
        // AlriTraUtil.encode, while deviceId is what CMacAddr2.md5 returns for the raw MAC.
        String mac = CMacAddr2.get().getMac(ctx);

        status.put(KEY_PHONE_MAKER, Build.MANUFACTURER);
        status.put(KEY_PHONE_MODEL, Build.MODEL);
        status.put(KEY_PHONE_CARRIER, Util.getPhoneType(ctx));

        status.put(KEY_DEVICE_ID, CMacAddr2.get().md5(mac));
        status.put(KEY_MAC, AlriTraUtil.encode(mac));
        status.put(KEY_IMEI, AlriTraUtil.encode(Http.getIMEI(ctx)));
        status.put(KEY_IMSI, AlriTraUtil.encode(Http.getIMSI(ctx)));
        status.put(KEY_ANDROID_ID, AlriTraUtil.encode(Http.getAndroidId(ctx)));
        status.put(KEY_ICCID, AlriTraUtil.encode(Http.getSimIccId(ctx)));

        status.put(KEY_PKG, Util.getPackageName(ctx));
        status.put(KEY_VERSION, Util.getVersionName(ctx));
        status.put(KEY_VERSION_CODE, String.valueOf(Util.getVersionCode(ctx)));

        // The hallDeviceId copy is taken once here, while getMDeviceId asks CMacAddr2 again on
        // every call.
        status.put(KEY_HALL_DEVICEID, getMDeviceId());
        status.put(KEY_HARDWARENAME, Build.HARDWARE);
        status.put(KEY_BUILDNAME, Build.ID);
        status.put(KEY_OSVERSION, Build.VERSION.RELEASE);
        status.put(KEY_OSNAME, "Android");
        status.put(KEY_APILEVEL, String.valueOf(Build.VERSION.SDK_INT));

        status.put(KEY_TRACKID, SDKParamsBuilder.getTrackId());
    }


    public void initForAsyn(final Context ctx) {
        // Only device ids from DeviceInfo are fetched here; the uuid thread in initGoogleAdid has
        // to be started separately.
        initDeviceInfo(ctx);
    }


    public void initDeviceInfo(final Context ctx) {
        // Results arrive through callbacks, so originalDeviceId and googleAdid stay null in status
        // until those callbacks fire; each value is also copied into IDMappingManager. The OAID
        // callback stores nothing.
        DeviceInfo.getInstance().getDeviceId(new UniqueIdListener() {
            @Override
            public void onDeviceId(String deviceId) {
                status.put(KEY_ORIGINALDEVICEID, deviceId);
                IDMappingManager.instance().setOriginalDeviceId(deviceId);
            }

            @Override
            public void onGAID(boolean isLimitTrack, String gaid) {
                status.put(KEY_GOOGLEADID, gaid);
                IDMappingManager.instance().setGoogleId(gaid);
            }

            @Override
            public void onOAIDAvalid(boolean isVaild, String oaid, String vaid, String aaid) {

            }
        });
    }


    public void initGoogleAdid(final Context ctx) {
        // The uuid lookup runs off the calling thread, so getUUID may still return null right
        // after this method returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String uuid = CMacAddr2.get().getUuid(ctx);
                SDKLog.i("-----uuid----" + uuid);
                // Locking status uses the same monitor the synchronized map uses for its own
                // calls, so this check-then-put cannot interleave with setUUID; a uuid already
                // present, from setUUID or an earlier run, is kept.
                synchronized (status) {
                    if ((!TextUtils.isEmpty(uuid)) && (uuid != null) && (TextUtils.isEmpty(status.get(KEY_UUID)))) {
                        SDKLog.i("-----setUuid----");
                        status.put(KEY_UUID, uuid);
                    }
                }
            }
        }).start();
    }

    /**
     * Example: with mAppId null, getAppId returns the ty_appId string resource, or an empty string
     * if that lookup fails.
     */
    private String getStringConfig(String configValue, String defaultValueKey) {
        return TextUtils.isEmpty(configValue) ? getString(defaultValueKey) : configValue;
    }

    /**
     * Shared by init, the DeviceInfo callbacks and the uuid thread; synchronizedMap makes each
     * single get and put atomic across them.
     */
    private final Map<String, String> status = Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * AloneSDK 服务器地址可以动态更改
     * 如果 提供的 服务器地址是错误的 将直接中断 SDK错误无法使用,
     * 但是这直接偶 将不会影响及时更新服务器地址
     */
    private String mServer;

    @Override
    public void setServer(String server) {
        // Rejects empty input and the literal text null, then appends a trailing slash once:
        // host/api becomes host/api/, and host/api/ is kept as is.
        if (TextUtils.isEmpty(server) || TextUtils.equals("null", server)) {
            throw new IllegalArgumentException("invalidate server : " + server);
        }
        mServer = server.endsWith("/") ? server : server + "/";
    }


    @Override
    public String getServer() {
        // A server set through setServer wins; otherwise the ty_server_url resource is returned as
        // is, without the slash normalization that setServer applies.
        return getStringConfig(mServer, KEY_SERVER_URL);
    }

    /**
     * 服务器地址更新后，需要刷新下接口地址
     */
    @Override
    public void updateServer(String server) {
        // setServer runs first, so an invalid value throws before ApiUtil.refresh is reached and
        // the previous server stays stored.
        setServer(server);
        ApiUtil.refresh();
    }

    /*
    -----------------CLIENT id-------------------------
     */
    private String mClientId;

    @Override
    public void setClientId(String clientId) {
        // Same rule as setServer: empty text or the literal null throws IllegalArgumentException,
        // and the previous value stays.
        if (TextUtils.isEmpty(clientId) || TextUtils.equals("null", clientId)) {
            throw new IllegalArgumentException("invalidate clientId : " + clientId);
        }
        mClientId = clientId;
    }

    @Override
    public String getClientId() {
        return getStringConfig(mClientId, KEY_CLIENT_ID);
    }

    /*
    ---------------APP Id-----------------------------
     */

    private String mAppId;

    @Override
    public void setAppId(String appId) {
        // AloneSdk.setAppId lands here, so its callers get the same IllegalArgumentException for
        // empty text or the literal null.
        if (TextUtils.isEmpty(appId) || TextUtils.equals("null", appId)) {
            throw new IllegalArgumentException("invalidate appId : " + appId);
        }
        mAppId = appId;
    }

    @Override
    public String getAppId() {
        return getStringConfig(mAppId, KEY_APP_ID);
    }



    private HashMap<String, String> mLangContent;

    @Override
    public void setLangContent(HashMap<String, String> langContent) {
        // A null map is ignored and the previous content kept; otherwise the caller's map object
        // itself is stored, so later changes to it show through getLangContent.
        if (langContent != null ) {
            this.mLangContent = langContent;
        }
    }



    @Override
    public HashMap<String, String> getLangContent() {
        // When nothing was set, the content is loaded lazily from LanguageUtil using
        // ThirdSDKManager's context; on JSONException the field stays null, so this returns null
        // and the next call tries again.
        if (mLangContent  == null ) {
            try {
                mLangContent  = LanguageUtil.jsonToMap(LanguageUtil.getLanguageContent(ThirdSDKManager.get().getContext()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mLangContent ;
    }

    /*
    -------------------- Log 控制 -------------------------
     */
    private boolean mLogEnable;

    /**
     * Debug log flag, false until logEnable(true) is called through AloneSdk.
     */
    @Override
    public void setLogEnable(boolean enable) {
        mLogEnable = enable;
    }

    @Override
    public boolean isLogEnable() {
        return mLogEnable;
    }


    /**
     * BI logging starts enabled, unlike the debug log flag.
     */
    private boolean mBiLogEnable = true;

    @Override
    public void setBiLogEnable(boolean enable) {
        mBiLogEnable = enable;
    }

    @Override
    public boolean isBiLogEnable() {
        return mBiLogEnable;
    }

    /**
     * No validation or fallback: the value is null until setBiLogServer is called.
     */
    private String mBiLogServer;

    @Override
    public void setBiLogServer(String url) {
        mBiLogServer = url;
    }

    @Override
    public String getBiLogServer() {
        return mBiLogServer;
    }


    /**
     * Names of string resources read through getString; their values come from the app's strings,
     * not from setters.
     */
    private static final String KEY_SERVER_URL = "ty_server_url";
    private static final String KEY_APP_ID = "ty_appId";
    private static final String KEY_CLIENT_ID = "ty_clientId";
    private static final String KEY_CLOUD_ID = "ty_cloudId";
    private static final String KEY_GAME_ID = "ty_gameId";
    private static final String KEY_SUB_CHANNEL_DEFAULT = "sub_channel_default";
    private static final String KEY_MAIN_CHANNEL_DEFAULT = "main_channel_default";
    private static final String KEY_BUILD_NAME = "buildNumber";
    private static final String KEY_SUB_GAME_NAME = "subGameName";

    @Override
    public String getCloudId() {
        // Read from resources on every call with no caching, yielding an empty string when the
        // lookup fails.
        return getString(KEY_CLOUD_ID);
    }

    @Override
    public String getGameId() {
        return getString(KEY_GAME_ID);
    }

    @Override
    public String getMainChannel() {
        return getString(KEY_MAIN_CHANNEL_DEFAULT);
    }

    @Override
    public String getSubChannel() {
        return getString(KEY_SUB_CHANNEL_DEFAULT);
    }

    @Override
    public String getBuildNumber() {
        return getString(KEY_BUILD_NAME);
    }

    @Override
    public String getSubGameName() {
        return getString(KEY_SUB_GAME_NAME);
    }

    @Override
    public void setUUID(String uuid) {
        // Only the first non-empty uuid is stored; later calls, including empty ones, change
        // nothing.
        synchronized (status) {
            if (!TextUtils.isEmpty(uuid) && TextUtils.isEmpty(getUUID())) {
                status.put(KEY_UUID, uuid);
            }
        }
    }

    @Override
    public String getUUID() {
        // Null until setUUID or the initGoogleAdid thread stores a value.
        return status.get(KEY_UUID);
    }


    private static final String KEY_UUID = "uuid";

//------------------设备信息区----------------------

    private static final String KEY_PHONE_MAKER = "phoneMaker";
    private static final String KEY_PHONE_MODEL = "phoneModel";
    private static final String KEY_PHONE_CARRIER = "phone_carrier";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_MAC = "mac";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_IMSI = "imsi";
    private static final String KEY_ANDROID_ID = "androidId";
    private static final String KEY_ICCID = "iccid";
    private static final String KEY_PKG = "pkg";
    private static final String KEY_VERSION = "version";
    private static final String KEY_VERSION_CODE = "versionCode";
    private static final String KEY_HALL_DEVICEID = "hallDeviceId";
    private static final String KEY_HARDWARENAME = "hardwareName";
    private static final String KEY_BUILDNAME = "buildName";
    private static final String KEY_OSVERSION = "osVersion";
    private static final String KEY_OSNAME = "osName";
    private static final String KEY_APILEVEL = "apiLevel";
    private static final String KEY_TRACKID = "trackId";
    private static final String KEY_ORIGINALDEVICEID="originalDeviceId";
    private static final String KEY_GOOGLEADID="googleAdid";

    @Override
    public String getDeviceName() {
        // The device name is the Build.MODEL value captured by init.
        return status.get(KEY_PHONE_MODEL);
    }

    @Override
    public String getPhoneMaker() {
        return status.get(KEY_PHONE_MAKER);
    }

    @Override
    public String getPhoneType() {
        // Returns what Util.getPhoneType gave init, which is stored under the carrier key.
        return status.get(KEY_PHONE_CARRIER);
    }

    @Override
    public String getDeviceId() {
        return status.get(KEY_DEVICE_ID);
    }

    @Override
    public String getMDeviceId() {
        // Not cached: each call goes to CMacAddr2, unlike the other device getters, which read
        // status.
        return CMacAddr2.get().getMDeviceId();
    }

    @Override
    public String getMac() {
        return status.get(KEY_MAC);
    }

    @Override
    public String getIMEI() {
        return status.get(KEY_IMEI);
    }

    @Override
    public String getIMSI() {
        return status.get(KEY_IMSI);
    }

    @Override
    public String getAndroidId() {
        return status.get(KEY_ANDROID_ID);
    }

    @Override
    public String getICCID() {
        return status.get(KEY_ICCID);
    }

    @Override
    public String getPackageName() {
        return status.get(KEY_PKG);
    }

    @Override
    public String getVersionName() {
        return status.get(KEY_VERSION);
    }

    @Override
    public String getVersionCode() {
        return status.get(KEY_VERSION_CODE);
    }

    @Override
    public String getHardwareName() {
        return status.get(KEY_HARDWARENAME);
    }

    @Override
    public String getBuidName() {
        return status.get(KEY_BUILDNAME);
    }

    @Override
    public String getOsVersion() {
        return status.get(KEY_OSVERSION);
    }

    @Override
    public String getOsName() {
        return status.get(KEY_OSNAME);
    }

    @Override
    public String getApiLevel() {
        return status.get(KEY_APILEVEL);
    }

    @Override
    public String getTrackId() {
        return status.get(KEY_TRACKID);
    }

    @Override
    public String getOriginalDeviceId() {
        return status.get(KEY_ORIGINALDEVICEID);
    }

    @Override
    public String getGoogleadidId() {
        return status.get(KEY_GOOGLEADID);
    }


    private String getString(String id) {
        String content;
        try {
            // Configs.ctx supplies the Context; any exception, such as a missing key, is logged
            // and turned into an empty string.
            content = ResourceUtil.getString(Configs.ctx(), id);
        } catch (Exception e) {
            Log.e("ERROR LOG", "can not find key:" + id + "  in strings.xml! please check!");
            content = "";
        }
        return content;
    }
}
