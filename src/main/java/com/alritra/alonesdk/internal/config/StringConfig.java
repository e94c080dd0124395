/*
 * Game and channel identifiers; AloneConfigImpl implements it and Configs.string() returns it.
 */
package com.alritra.alonesdk.internal.config;

/**
 * Values read from strings.xml.
 */
public interface StringConfig {
    String getCloudId();

    String getGameId();

    String getMainChannel();

    String getSubChannel();

    String getBuildNumber();

    String getSubGameName();
}
