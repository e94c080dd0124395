package com.lanbero.gamesdk.common.action;

import java.util.Map;

/**
 * What a plug-in does on the action bus: register names, handle actions, and reply to the game
 * (replyAction*) or to native listeners (*ToNative / *NativeSuccess).
 */
public interface ResponseInterface {
    void registerAction();

    void onAction(Action act);

    void onNativeAction(Action action);

    void replyAction(Action action);

    void replyAction(String act, int from, Map<String, Object> payload);

    void replyActionError(String action, int from, int errCode, String errMessage);

    void replyActionErrorToNative(String action, int from, int errCode, String errMessage);

    void replyActionSuccess(String action, int from);

    void replyActionSuccess(String action, int from, Map<String, Object> payload);

    void replyActionNativeSuccess(String action, int from);

    void replyActionNativeSuccess(String action, int from, Map<String, Object> payload);

    void replyActionToNative(String action, int from, Map<String, Object> payload);

    void replyActionToNative(Action act);
}
