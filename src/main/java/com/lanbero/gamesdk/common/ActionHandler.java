package com.lanbero.gamesdk.common;

import com.lanbero.gamesdk.common.action.Action;

/**
 * The game's sink for replies, passed to AppSDK.startSDK.
 */
public interface ActionHandler {
    void onAction(Action action);
}
