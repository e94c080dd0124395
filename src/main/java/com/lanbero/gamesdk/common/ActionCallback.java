package com.lanbero.gamesdk.common;

import com.lanbero.gamesdk.common.action.Action;

/**
 * Receives an Action produced by an SDK component (a dialog reply, AppsFlyer conversion data).
 */
public interface ActionCallback {
    void onActionCallback(Action action);
}
