package com.lanbero.gamesdk.common.beans;

/**
 * Real-name state of an account.
 */
public class CheckRealNameData {
    private boolean realName;
    /** yyyyMMdd. */
    private String birthday;
}
