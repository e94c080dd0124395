/*
 * Pairs a server time with a next time and derives the gap between them.
 */
package com.lanbero.gamesdk.common.beans;

public class NetWorkStateDate {
    public long nextTime;

    /**
     * Scales the difference by 1000. For example, nextTime 130 and serverTime 100 give 30000. If
     * nextTime is earlier, the result is negative.
     */
    public long getIntervalTime(){
        return (nextTime-serverTime)* 1000L;
    }

    public long serverTime;

    public long getNextTime() {
        return nextTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setNextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
