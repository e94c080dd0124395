package com.lanbero.gamesdk.common;

/**
 * Push state callback that the game may set on AppSDK; the SDK only stores it.
 */
public interface PushCallback {
}
