package com.huawei.agconnect.core;

/**
 * A service that a component provider hands to agconnect: the type it serves and its implementation.
 */
public class Component {
    private final Class<?> type;
    private final Object instance;

    public Component(Class<?> type, Object instance) {
        this.type = type;
        this.instance = instance;
    }

    public Class<?> getType() {
        return type;
    }

    public Object getInstance() {
        return instance;
    }
}
