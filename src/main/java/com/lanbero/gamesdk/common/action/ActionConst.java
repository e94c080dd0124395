package com.lanbero.gamesdk.common.action;

/**
 * Action names sent to the game without a request.
 */
public class ActionConst {
    /**
     * Unread support-chat message count, sent with extra.count.
     */
    public static final String REQ_ACTION_GET_MESSAGE_COUNT = "sdk-get-message-count";
}
