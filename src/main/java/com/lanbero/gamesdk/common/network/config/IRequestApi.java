package com.lanbero.gamesdk.common.network.config;

/**
 * A request: its path (may carry a query; null means none). For GET requests the object's fields are
 * sent as query parameters.
 */
public interface IRequestApi {

    String getApi();
}
