package com.qq.e.comm.constants;

/**
 * Where an app may carry the GDT plugin in its assets, and the key its bytes are masked with. This app
 * carries none.
 */
public class CustomPkgConstants {

    public static String getAssetPluginDir() {
        return "gdt_plugin";
    }

    public static String getAssetPluginName() {
        return "plugin.jar";
    }

    /** Empty: an asset plugin is copied unmasked. */
    public static String getAssetPluginXorKey() {
        return "";
    }
}
