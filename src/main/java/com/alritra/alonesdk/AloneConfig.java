package com.alritra.alonesdk;

import java.util.HashMap;

/**
 * Server, ids, language texts and logging switches of the alone SDK.
 */
public interface AloneConfig {
    void setServer(String server);

    String getServer();

    /** Sets the server and rebuilds the API clients, then publishes SERVER_URL_UPDATE. */
    void updateServer(String server);

    void setClientId(String clientId);

    String getClientId();

    void setAppId(String appId);

    String getAppId();

    void setLangContent(HashMap<String, String> langContent);

    HashMap<String, String> getLangContent();

    void setLogEnable(boolean enable);

    boolean isLogEnable();

    void setBiLogEnable(boolean enable);

    boolean isBiLogEnable();

    void setBiLogServer(String url);

    String getBiLogServer();
}
