package com.lanbero.gamesdk.common.logs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK log facade: each line goes to every added adapter. With no adapter nothing is printed.
 */
public final class Log {

    private static final List<LogAdapter> adapters = new CopyOnWriteArrayList<>();

    private Log() {
    }

    public static void addLogAdapter(LogAdapter adapter) {
        adapters.add(adapter);
    }

    public static void d(String tag, String msg) {
        log(android.util.Log.DEBUG, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(android.util.Log.ERROR, tag, msg);
    }

    private static void log(int priority, String tag, String msg) {
        // msg may be null (e.getMessage()); adapters get the text "null" instead.
        for (LogAdapter adapter : adapters) {
            adapter.log(priority, tag, String.valueOf(msg));
        }
    }
}
