package com.alritra.alonesdk.internal.data.info;

/**
 * A logged-in account as the alone server answers it.
 */
public class LoginInfo {
    public String userId;
    public String authorCode;
    public String token;
    public String userName;
    public String avatar;
    public String snsId;
}
