package com.huawei.updatesdk.service.channel;

/**
 * The value hooks HttpConnector's response passes its fields through; the values are kept plain, so
 * they come back as they are.
 */
public final class StringDecryptor {
    private StringDecryptor() {
    }

    public static int decryptInt(int value) {
        return value;
    }

    public static String decrypt(String value) {
        return value;
    }
}
