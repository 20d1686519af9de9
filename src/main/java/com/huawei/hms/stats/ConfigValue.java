package com.huawei.hms.stats;

/**
 * One identifier of the device and which kind it is (IdentityManager.query).
 */
public class ConfigValue {
    public enum Type { EVENT_TYPE, ERROR_MESSAGE, TRANSACTION_ID, NONE }

    private final Type type;
    private final String value;

    public ConfigValue(Type type, String value) {
        this.type = type;
        this.value = value;
    }

    public Type getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
