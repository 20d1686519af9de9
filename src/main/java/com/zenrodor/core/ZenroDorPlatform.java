package com.zenrodor.core;

/**
 * The push platform a device is registered with and the register id it issued.
 */
public class ZenroDorPlatform {

    private final String platformName;

    private final String regId;

    public ZenroDorPlatform(String platformName, String regId) {
        this.platformName = platformName;
        this.regId = regId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getRegId() {
        return regId;
    }

    @Override
    public String toString() {
        return "ZenroDorPlatform{platformName='" + platformName + "', regId='" + regId + "'}";
    }
}
