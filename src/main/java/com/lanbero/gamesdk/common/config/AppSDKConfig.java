package com.lanbero.gamesdk.common.config;

import java.util.Map;

/**
 * The SDK's settings, set by the game before startSDK and filled in by the SDK as it learns them.
 */
public class AppSDKConfig {
    /** Log adapters and HTTP logging. */
    public boolean isEnabledLogcat = false;
    /** File logging, only together with isEnabledLogcat. */
    public boolean isEnableWriteLogToFile = false;

    public String GameID;
    /** Common game id; defaults to GameID in startSDK. */
    public String mComGameID;
    public String GameTp = "app";
    public String GameVersion;
    public String Channel;
    public String GameOriginChannel;
    public String ClientVersion;
    public String SdkVersion = "1.0";
    public String BuildTime;

    /** Platform hosts: 0 production, 1 test, 2 dev (RequestServerManager). */
    public int env = 0;
    /** Minimum age the real-name check lets play. */
    public int AddictionAge = 8;

    /** Alone SDK settings. */
    public String ty_appId;
    public String ty_clientid;
    public String serverUrl;
    public String ty_projectId;
    public boolean isDebug = false;
    public String alriTraId;

    public boolean isPushLogEnable = false;

    public String AndroidID;
    public String OAID;
    public int mNotchHeight;
    public Map<String, Object> mConversionDataMap;
    public boolean AccountStateCanToken = false;
}
