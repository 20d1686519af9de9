package com.meizu.cloud.pushsdk.platform.message;

/**
 * The answer to an unregister.
 */
public class UnRegisterStatus extends BasicPushStatus {
    private boolean isUnRegisterSuccess;

    public boolean isUnRegisterSuccess() {
        return isUnRegisterSuccess;
    }
}
