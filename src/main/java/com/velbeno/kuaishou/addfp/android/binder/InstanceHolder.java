package com.velbeno.kuaishou.addfp.android.binder;

/** The one DeviceIdManager. */
final class InstanceHolder {
    static final DeviceIdManager INSTANCE = new DeviceIdManager((byte) 0);
}
