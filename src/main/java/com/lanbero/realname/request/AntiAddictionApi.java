/*
 * Describes the request to the anti-addiction config path, with an empty host, and collects at
 * construction the user's id, real-name state and birthday plus game type and channel values from
 * the SDK config. User data comes from the stored "sdk_last_info" object when present, otherwise
 * from "sdk_info"; with no "sdk_info" at all only the id is set, to an empty string, and the other
 * fields keep their defaults.
 */
package com.lanbero.realname.request;

import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.beans.CombSdkInfo;
import com.lanbero.gamesdk.common.beans.EnvCombSdkInfo;
import com.lanbero.gamesdk.common.network.config.IRequestApi;
import com.lanbero.gamesdk.common.network.config.IRequestServer;
import com.lanbero.gamesdk.common.utils.Utils;

public class AntiAddictionApi implements IRequestServer, IRequestApi {


    /**
     * Read from the SDK config when the object is built, before the constructor body runs, so it
     * is set even when no stored SDK info exists.
     */
    private String gameId = AppSDK.getInstance().getAppSDKConfig().GameID;
    private String uniqueId;
    private boolean isRealName;
    private String birthday;
    private String gameTp;
    private String currentChannel;
    private String originalChannel;

    public AntiAddictionApi() {
        CombSdkInfo combSdkInfo = Utils.getObjectByKey("sdk_info", CombSdkInfo.class);
        EnvCombSdkInfo envCombSdkInfo = Utils.getObjectByKey("sdk_last_info", EnvCombSdkInfo.class);
        if (combSdkInfo != null) {
            if(envCombSdkInfo != null) {
                uniqueId = envCombSdkInfo.getUniqueId();
                isRealName = envCombSdkInfo.isRealName();
                birthday = envCombSdkInfo.getBirthday();
            } else {
                uniqueId = combSdkInfo.getUniqueId();
                isRealName = combSdkInfo.isRealName();
                birthday = combSdkInfo.getBirthday();
            }
            gameTp = AppSDK.getInstance().getAppSDKConfig().GameTp;
            currentChannel = AppSDK.getInstance().getAppSDKConfig().Channel;
            originalChannel = AppSDK.getInstance().getAppSDKConfig().GameOriginChannel;
        } else {
            uniqueId = "";
        }
    }

    @Override
    public String getHost() {
        return "";
    }

    @Override
    public String getApi() {
        return UrlConst.PATH_ANTI_ADDICTION_URL;
    }


}
