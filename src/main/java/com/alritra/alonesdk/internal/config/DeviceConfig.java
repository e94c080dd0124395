/*
 * Read-only view of device, OS and app identifiers, plus a settable UUID; AloneConfigImpl
 * implements it and Configs.device() returns it. getOriginalDeviceId backs the guest identity, and
 * getDeviceId fills the deviceId parameter of every account request.
 */
package com.alritra.alonesdk.internal.config;

/**
 * Device and app details, filled by AloneConfigImpl.init and the device-id callbacks.
 */
public interface DeviceConfig {
    void setUUID(String uuid);

    String getUUID();

    String getDeviceName();

    String getPhoneMaker();

    String getPhoneType();

    String getDeviceId();

    String getMDeviceId();

    String getMac();

    String getIMEI();

    String getIMSI();

    String getAndroidId();

    String getICCID();

    String getPackageName();

    String getVersionName();

    String getVersionCode();

    String getHardwareName();

    String getBuidName();

    String getOsVersion();

    String getOsName();

    String getApiLevel();

    String getTrackId();

    String getOriginalDeviceId();

    String getGoogleadidId();
}
