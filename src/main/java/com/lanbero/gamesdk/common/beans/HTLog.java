package com.lanbero.gamesdk.common.beans;

import java.util.Map;

/**
 * One event-log entry. logId and timestamp are filled in by the reporter when left empty.
 */
public class HTLog {
    public String logId;
    /** Epoch ms. */
    public long timestamp;
    /** "track", "user_set", "user_setOnce" or "user_add". */
    public String eventType;
    public String eventName;
    public Map<String, Object> extra;
    public Map<String, Object> property;
}
