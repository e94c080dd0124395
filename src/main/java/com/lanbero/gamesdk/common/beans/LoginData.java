package com.lanbero.gamesdk.common.beans;

/**
 * The data of a login answer.
 */
public class LoginData {
    private CombSdkInfo combSdkInfo;
    private UserInfo combUser;
    /** May be absent. */
    private EnvCombSdkInfo envCombSdkInfo;

    public CombSdkInfo getCombSdkInfo() {
        return combSdkInfo;
    }

    public UserInfo getCombUser() {
        return combUser;
    }

    public EnvCombSdkInfo getEnvCombSdkInfo() {
        return envCombSdkInfo;
    }
}
