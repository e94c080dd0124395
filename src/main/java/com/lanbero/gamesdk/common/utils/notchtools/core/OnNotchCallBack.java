package com.lanbero.gamesdk.common.utils.notchtools.core;

/**
 * Receives the screen's notch (display cutout) once the window is laid out.
 */
public interface OnNotchCallBack {
    void onNotchPropertyCallback(NotchProperty notchProperty);
}
