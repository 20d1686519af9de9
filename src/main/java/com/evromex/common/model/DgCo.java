package com.evromex.common.model;

/**
 * Which device identifiers the host allows the ad library to read.
 */
public class DgCo {

    private final boolean canGetWifiInfo;
    private final boolean canGetPhoneStateInfo;

    public DgCo(boolean canGetWifiInfo, boolean canGetPhoneStateInfo) {
        this.canGetWifiInfo = canGetWifiInfo;
        this.canGetPhoneStateInfo = canGetPhoneStateInfo;
    }

    public boolean isCanGetWifiInfo() {
        return canGetWifiInfo;
    }

    public boolean isCanGetPhoneStateInfo() {
        return canGetPhoneStateInfo;
    }
}
