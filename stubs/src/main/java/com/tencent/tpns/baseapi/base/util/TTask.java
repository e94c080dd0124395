// Stand-in for the Tencent push (TPNS) SDK's worker task (outside code, not shipped with this SDK).
package com.tencent.tpns.baseapi.base.util;

public abstract class TTask implements Runnable {
    public abstract void TRun();

    @Override
    public void run() {
        TRun();
    }
}
