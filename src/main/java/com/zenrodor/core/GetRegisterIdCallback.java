package com.zenrodor.core;

/**
 * Answer of ZenroDorClient.getRegisterId: the platform the device is registered with, or null
 * when it isn't.
 */
public interface GetRegisterIdCallback {

    void callback(ZenroDorPlatform platform);
}
