package com.meizu.cloud.pushsdk.base.reflect;

/**
 * A class named by the caller, loaded on first use and kept.
 */
public class ClassSource {
    private final String className;
    private Class<?> loaded;

    public ClassSource(String className) {
        this.className = className;
    }

    public Class<?> loadClass() throws ClassNotFoundException {
        if (loaded == null) {
            loaded = Class.forName(className);
        }
        return loaded;
    }
}
