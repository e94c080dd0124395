package com.lanbero.gamesdk.common.beans;

/**
 * Heartbeat answer: the seconds until the next beat, or an alert that ends play.
 */
public class HeartBeatData {
    private int delay;
    private AlertInfo alertInfo;

    public int getDelay() {
        return delay;
    }

    public AlertInfo getAlertInfo() {
        return alertInfo;
    }
}
