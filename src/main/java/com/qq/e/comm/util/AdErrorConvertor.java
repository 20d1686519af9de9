package com.qq.e.comm.util;

/**
 * Turns the SDK's error codes into AdErrors with their messages.
 */
public class AdErrorConvertor {

    /** The plugin found no ad for the request. */
    public static final int NO_AD = 5000;

    public static AdError formatErrorCode(int errorCode) {
        String msg;
        switch (errorCode) {
            case 2001:
                msg = "SDK init failed";
                break;
            case 2003:
                msg = "SDK not initialized";
                break;
            case 4002:
                msg = "the app's environment does not meet the SDK's needs (permission or ADActivity missing)";
                break;
            case NO_AD:
                msg = "no ad";
                break;
            case 200101:
                msg = "SDK init failed";
                break;
            case 200102:
                msg = "the SDK's plugin could not be loaded";
                break;
            default:
                msg = "unknown error";
        }
        return new AdError(errorCode, msg);
    }
}
