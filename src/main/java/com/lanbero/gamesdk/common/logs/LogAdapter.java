package com.lanbero.gamesdk.common.logs;

/**
 * A destination for the lines that {@link Log} prints.
 */
public interface LogAdapter {

    /**
     * @param priority android.util.Log priority (DEBUG, ERROR...)
     */
    void log(int priority, String tag, String msg);
}
