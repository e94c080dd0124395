/*
 * String keys naming third-party clients; the amazon value equals the channel literal that
 * TYResultSubscriber passes to thirdExtendWithCallback.
 */
package com.alritra.alonesdk.internal;

public class AlriTraClientID {
    public static final String facebook = "facebook";
    public static final String google = "google";
    public static final String firebasepush = "firebasepush";
    public static final String tyGuest = "tyGuest";
    public static final String amazon="amazon";
    public static final String googlePlay="googleplay";
    public static final String hwhuawei = "hwhuawei";
}
