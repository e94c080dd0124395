/*
 * Appends each log line to sdk_log.txt in the app's files directory. It opens the file in append
 * mode for every line and closes it again, so the file grows across runs. Lines are stamped with
 * local time and a one-letter level.
 */
package com.lanbero.gamesdk.common.logs;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends log lines to sdk_log.txt in the app's files directory.
 */
public class DiskLogAdapter implements LogAdapter {

    /**
     * Indexed by Android log priority: 2 VERBOSE gives 'V', 3 'D', 4 'I', 5 'W', 6 'E', 7 'A'; 0
     * and 1 give '?'.
     */
    private static final String LEVELS = "??VDIWEA";
    private final File file;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public DiskLogAdapter(Context context) {
        file = new File(context.getFilesDir(), "sdk_log.txt");
    }

    /**
     * The lock keeps concurrent lines whole and lets only one thread at a time use the shared
     * SimpleDateFormat, which is not thread-safe.
     */
    @Override
    public synchronized void log(int priority, String tag, String msg) {
        // An out-of-range priority such as 9 or -1 falls back to '?' instead of throwing.
        char level = priority >= 0 && priority < LEVELS.length() ? LEVELS.charAt(priority) : '?';
        try (Writer out = new FileWriter(file, true)) {
            out.write(format.format(new Date()) + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // A log line that cannot be written is dropped.
        }
    }
}
