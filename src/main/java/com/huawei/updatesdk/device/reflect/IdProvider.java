package com.huawei.updatesdk.device.reflect;

/**
 * Supplies a numeric id of the device.
 */
public interface IdProvider {
    int getId();
}
