package com.velbeno.kuaishou.addfp.android.device;

/** The one DeviceInfoCollector. */
final class AppInfoHolder {
    static final DeviceInfoCollector instance = new DeviceInfoCollector((byte) 0);
}
