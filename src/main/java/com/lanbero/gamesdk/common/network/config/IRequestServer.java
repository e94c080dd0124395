package com.lanbero.gamesdk.common.network.config;

/**
 * The host a request goes to, e.g. "https://host". An empty host means the EasyConfig server.
 */
public interface IRequestServer {

    String getHost();
}
