package com.evromex.common.iinterface;

/**
 * What the host hands the ad library: its preference store, the device data and the digests.
 */
public interface IExtFunction {

    void putSp(String key, Object value);

    <T> T getSp(String key, Class<T> type);

    IADData getADData();

    String getMD5(String value);

    String md5(String value);

    /**
     * The id the ad service gave this machine; 0 while it has none.
     */
    long getMachineId();
}
