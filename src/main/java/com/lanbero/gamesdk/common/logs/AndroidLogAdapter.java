package com.lanbero.gamesdk.common.logs;

/**
 * Prints log lines to logcat.
 */
public class AndroidLogAdapter implements LogAdapter {

    @Override
    public void log(int priority, String tag, String msg) {
        android.util.Log.println(priority, tag, msg);
    }
}
