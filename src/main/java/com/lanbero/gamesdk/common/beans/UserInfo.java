package com.lanbero.gamesdk.common.beans;

/**
 * The logged-in user as the game sees it, stored under "userinfo".
 */
public class UserInfo {
    private String uniqueId;
    private String token;
    /** Login time, sent back with token checks. */
    private long timestamp;

    public String getUniqueId() {
        return uniqueId;
    }

    public String getToken() {
        return token;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
