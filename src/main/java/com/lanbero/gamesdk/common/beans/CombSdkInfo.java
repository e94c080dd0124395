/*
 * Holds the platform account fields of a login answer, which the JSON parser fills since most
 * fields have no setter. The fields are protected so that EnvCombSdkInfo can add setters for
 * uniqueId, loginTp and originalChannel. The real-name, birthday and new-user flags can be changed
 * here.
 */
package com.lanbero.gamesdk.common.beans;

/**
 * The platform account of the logged-in user, stored under "sdk_info".
 */
public class CombSdkInfo {
    protected String uniqueId;
    protected boolean realName;
    /** yyyyMMdd. */
    protected String birthday;
    protected boolean isNewUser;
    protected String loginTp;
    protected String originalChannel;

    public String getUniqueId() {
        return uniqueId;
    }

    public boolean isRealName() {
        return realName;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Returns the same field as isNewUser() below; the two getters cannot disagree.
     */
    public boolean getIsNewUser() {
        return isNewUser;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(boolean isNewUser) {
        this.isNewUser = isNewUser;
    }

    public String getLoginTp() {
        return loginTp;
    }

    public String getOriginalChannel() {
        return originalChannel;
    }
}
