package com.kwai.sodler.lib.model;

/**
 * An installed version of a plugin, as found in the plugin's storage folder.
 */
public class PluginDependency implements Comparable<PluginDependency> {

    public String name;
    public String version;
    public boolean valid;

    @Override
    public int compareTo(PluginDependency other) {
        return String.valueOf(version).compareTo(String.valueOf(other.version));
    }
}
