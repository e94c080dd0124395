package com.lanbero.htlog;

import com.alipay.g.HTLogReporter;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.action.ActionResponse;
import com.lanbero.gamesdk.common.beans.HTLog;
import com.lanbero.gamesdk.common.utils.SafeMap;

/**
 * Event-log plug-in: every "native-htlog" sent by HTLogUtils hands its HTLog (extra "htlog") to
 * one HTLogReporter, which uploads the queued logs in batches every few seconds.
 */
public class LogActionResponse extends ActionResponse {

    private static final int FLUSH_INTERVAL_MS = 5000;

    private HTLogReporter reporter;

    public LogActionResponse() throws SingletonException {
    }

    /**
     * Returns null instead of throwing when the singleton cannot be obtained.
     */
    public static LogActionResponse getInstance() {
        try {
            return ActionResponse.getInstance(LogActionResponse.class);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Runs on every startSDK: each start gets a fresh reporter, whose flush timer runs on the main
     * looper from then on.
     */
    @Override
    public void registerAction() {
        reporter = new HTLogReporter(FLUSH_INTERVAL_MS);
        ActionCenter.getInstance().addAction("native-htlog", getInstance());
    }

    @Override
    public void onNativeAction(Action act) {
        // An action without an HTLog under "htlog", or one before startSDK, is dropped.
        HTLog log = SafeMap.transformTo(act.extra, "htlog", null);
        if (log != null && reporter != null) {
            reporter.addLog(log);
        }
    }
}
