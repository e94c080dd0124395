package com.lanbero.gamesdk.common.action;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.Map;

/**
 * A message between the game and the SDK, and between the SDK's plug-ins. It is read from and
 * written to the game as JSON (Jackson); keys it does not know are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Action {
    public String action;
    /**
     * 2 for actions from the game (receiveMsgFromHSDK), 1 for actions sent from native code.
     */
    public int tag;
    public Map<String, Object> extra;
    /**
     * Reply status; null means no status.
     */
    public ActionMeta meta;

    public Action() {
    }

    public Action(String action, int tag) {
        this(action, tag, null);
    }

    public Action(String action, int tag, Map<String, Object> extra) {
        this.action = action;
        this.tag = tag;
        this.extra = extra;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ActionMeta {
        public int errCode;
        public String errMsg;

        public ActionMeta() {
        }

        public ActionMeta(int errCode, String errMsg) {
            this.errCode = errCode;
            this.errMsg = errMsg;
        }
    }
}
