package com.qq.e.comm.managers.setting;

/**
 * The SDK's settings that its server hands out: the user id it assigns and the signatures of the
 * developer's and the SDK's cloud settings. The server's settings go to the plugin (POFactory.config);
 * until a plugin hands some back, there are none, and the report goes to the address for devices
 * without a user id.
 */
public class SM {
    private String suid;
    private String devCloudSettingSig;
    private String sdkCloudSettingSig;

    public String getSuid() {
        return suid;
    }

    public String getDevCloudSettingSig() {
        return devCloudSettingSig;
    }

    public String getSdkCloudSettingSig() {
        return sdkCloudSettingSig;
    }
}
