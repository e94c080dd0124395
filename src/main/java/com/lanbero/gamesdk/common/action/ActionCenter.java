package com.lanbero.gamesdk.common.action;

import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.logs.Log;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The action bus. Plug-ins register names; an action is handed to every response registered for
 * its name (each instance once, even if registered twice). Names nobody registered are dropped.
 */
public class ActionCenter {
    private static final String TAG = "ActionCenter";
    private static final ActionCenter instance = new ActionCenter();

    private final Map<String, Set<ActionResponse>> responses = new HashMap<>();
    private final ObjectMapper mapper = new ObjectMapper();

    private ActionCenter() {
    }

    public static ActionCenter getInstance() {
        return instance;
    }

    public synchronized void addAction(String name, ActionResponse response) {
        if (response == null) {
            return;
        }
        Set<ActionResponse> set = responses.get(name);
        if (set == null) {
            set = new LinkedHashSet<>();
            responses.put(name, set);
        }
        set.add(response);
    }

    /**
     * The distinct registered responses that follow the activity lifecycle, in registration order.
     */
    public synchronized List<ActivityCallback> getAllCallbacks() {
        Set<ActivityCallback> callbacks = new LinkedHashSet<>();
        for (Set<ActionResponse> set : responses.values()) {
            for (ActionResponse response : set) {
                if (response instanceof ActivityCallback) {
                    callbacks.add((ActivityCallback) response);
                }
            }
        }
        return new ArrayList<>(callbacks);
    }

    private synchronized List<ActionResponse> responsesFor(Action act) {
        Set<ActionResponse> set = act == null ? null : responses.get(act.action);
        if (set == null) {
            Log.d(TAG, "no response for " + (act == null ? null : act.action));
            return new ArrayList<>();
        }
        return new ArrayList<>(set);
    }

    /**
     * Game and native-to-game path: onAction of every response registered for act.action.
     */
    public void dispatchActionToResponses(Action act) {
        for (ActionResponse response : responsesFor(act)) {
            response.onAction(act);
        }
    }

    /**
     * Native path: onNativeAction of every response registered for act.action.
     */
    public void dispatchActionToNatvieResponses(Action act) {
        for (ActionResponse response : responsesFor(act)) {
            response.onNativeAction(act);
        }
    }

    /**
     * Delivers a reply to the game's ActionHandler.
     */
    public void responseActionToCaller(Action act) {
        AppSDK.getInstance().onActionCallback(act);
    }

    /**
     * The JSON that AppSDK.receiveMsgFromHSDK reads; null if the action cannot be written.
     */
    public String actionToMessage(Action act) {
        try {
            return mapper.writeValueAsString(act);
        } catch (IOException e) {
            Log.d(TAG, "actionToMessage error=" + e.getMessage());
            return null;
        }
    }

    public String actionToEgretMessage(Action act) {
        return actionToMessage(act);
    }
}
