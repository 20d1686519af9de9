package com.huawei.agconnect.core;

import android.content.Context;

import java.util.List;

/**
 * A registrar that a module names in the manifest's meta-data on ServiceDiscovery; ModuleLoader
 * creates it, initializes it and collects its components.
 */
public interface ComponentProvider {
    void initialize(Context context);

    List<Component> getComponents(Context context);
}
