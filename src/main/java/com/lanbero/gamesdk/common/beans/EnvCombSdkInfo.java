package com.lanbero.gamesdk.common.beans;

/**
 * The account state of the last login, stored under "sdk_last_info": the same fields as
 * CombSdkInfo, which the SDK also writes itself.
 */
public class EnvCombSdkInfo extends CombSdkInfo {

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setLoginTp(String loginTp) {
        this.loginTp = loginTp;
    }

    public void setOriginalChannel(String originalChannel) {
        this.originalChannel = originalChannel;
    }
}
