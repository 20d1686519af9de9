package com.evromex.common.iinterface;

/**
 * The device and app values that go into ad requests.
 */
public interface IADData {

    String getOs();

    String getOsVersion();

    String getAppVersion();

    String getOaid();

    String getVaid();

    String getAndroidId();

    String getImei();

    String getMac();

    String getAppName();

    String getAppPackageName();

    String getImsi();

    String getIp();

    String getUa();

    String getNetwork();

    int getScreenWidth();

    int getScreenHeight();

    String getManufacturer();

    String getBrand();

    String getModel();

    String getWifissid();

    String getWifiBssid();

    float getDensityDpi();

    String getLat();

    String getLng();

    String getMachine();
}
