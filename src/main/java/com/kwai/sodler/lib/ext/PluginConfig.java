package com.kwai.sodler.lib.ext;

/**
 * The plugin loader's settings: its storage folder's name, how often a failed load is retried,
 * whether an installed version is installed again, and the names it gives its files.
 */
public class PluginConfig {

    private String dirName;
    private int retryCount;
    private boolean forceReinstall;

    private PluginConfig() {
    }

    public String getDirName() {
        return dirName;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isForceReinstall() {
        return forceReinstall;
    }

    /** The suffix of a downloaded plugin file until it is installed. */
    public String getTempSuffix() {
        return ".tmp";
    }

    /** The name of an installed plugin file in its version's folder. */
    public String getFileName() {
        return "plugin.apk";
    }

    /** The folder beside an installed plugin that its archive is unpacked into. */
    public String getTempDirName() {
        return "temp";
    }

    /** The folder beside an installed plugin that holds its native libraries. */
    public String getNativeLibDirName() {
        return "lib";
    }

    public static class Builder {
        private final PluginConfig config = new PluginConfig();

        public Builder setDirName(String dirName) {
            config.dirName = dirName;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            config.retryCount = retryCount;
            return this;
        }

        public Builder setForceReinstall(boolean forceReinstall) {
            config.forceReinstall = forceReinstall;
            return this;
        }

        public PluginConfig build() {
            return config;
        }
    }
}
