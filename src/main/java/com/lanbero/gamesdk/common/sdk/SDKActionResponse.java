package com.lanbero.gamesdk.common.sdk;

import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.action.ActionResponse;

/**
 * The SDK's own actions: "game-init" starts the native plug-ins (every "native-game-init"
 * listener) and replies success; "show_loading" / "hide_loading" from the SDK's dialogs are passed
 * on to the game, which draws the loading overlay.
 */
public class SDKActionResponse extends ActionResponse {

    public SDKActionResponse() throws SingletonException {
    }

    public static SDKActionResponse getInstance() {
        try {
            return ActionResponse.getInstance(SDKActionResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void registerAction() {
        ActionCenter.getInstance().addAction("game-init", this);
        ActionCenter.getInstance().addAction("show_loading", this);
        ActionCenter.getInstance().addAction("hide_loading", this);
    }

    @Override
    public void onAction(Action act) {
        switch (act.action) {
            case "game-init":
                replyActionToNative("native-game-init", act.getTag(), act.extra);
                replyActionSuccess(act.action, act.getTag());
                break;
            case "show_loading":
            case "hide_loading":
                replyAction(act);
                break;
        }
    }
}
