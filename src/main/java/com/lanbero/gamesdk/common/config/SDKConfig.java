package com.lanbero.gamesdk.common.config;

/**
 * Launch settings set by the Application class.
 */
public class SDKConfig {
    /** The game's main activity. */
    public static Class<?> activityClass;
    /** Used when AppSDKConfig.GameID is not set. */
    public static String gameId;
}
