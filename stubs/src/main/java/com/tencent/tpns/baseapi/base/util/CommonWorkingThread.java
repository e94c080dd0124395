// Stand-in for the Tencent push (TPNS) SDK's shared worker (outside code, not shipped with this SDK):
// one background thread that runs the tasks it is given in order.
package com.tencent.tpns.baseapi.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommonWorkingThread {
    private static final CommonWorkingThread INSTANCE = new CommonWorkingThread();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "CommonWorkingThread");
        thread.setDaemon(true);
        return thread;
    });

    public static CommonWorkingThread getInstance() {
        return INSTANCE;
    }

    public boolean execute(TTask task) {
        worker.execute(task);
        return true;
    }
}
