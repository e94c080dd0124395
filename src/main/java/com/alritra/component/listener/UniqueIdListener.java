package com.alritra.component.listener;

/**
 * Receives the device ids DeviceInfo resolves.
 */
public interface UniqueIdListener {
    void onDeviceId(String deviceId);

    void onGAID(boolean isLimitTrack, String gaid);

    void onOAIDAvalid(boolean isVaild, String oaid, String vaid, String aaid);
}
