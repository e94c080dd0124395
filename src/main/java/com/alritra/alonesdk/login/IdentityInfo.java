package com.alritra.alonesdk.login;

import java.util.HashMap;

/**
 * An account identity of a channel (or the device's guest identity) before it is logged in.
 */
public class IdentityInfo {
    public String type;
    public HashMap<String, String> extras;
    public String snsType;
    /** The channel's user id. */
    public String indentity;
    /** Channel tokens and profile fields, e.g. snsToken. */
    public HashMap<String, String> ids;
}
