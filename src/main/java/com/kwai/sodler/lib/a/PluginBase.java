/*
 * Base state for one plugin: its name, package name, version, file, install info, location and
 * config, plus a one-way loaded flag. Subclasses supply load. markLoaded and isLoaded share a
 * private lock, so a flag set on one thread is seen on another.
 */
package com.kwai.sodler.lib.a;

import android.content.Context;

import com.kwai.sodler.lib.model.DownloadConfig;
import com.kwai.sodler.lib.ext.PluginConfig;
import com.kwai.sodler.lib.ext.PluginError;
import com.kwai.sodler.lib.PluginManager;

import java.io.File;

public abstract class PluginBase {

    private static short[] encoded = {19615, 19619, 19642, 19624, 19622, 19617, 19636, 19683, 19695, 19598, 19647,
            19620, 19615, 19630, 19643, 19623, 19695, 19698, 19695, 19688};

    /**
     * An empty array used only as a monitor for the loaded flag.
     */
    private final byte[] lock = new byte[0];

    /**
     * 插件名称
     */
    private final String name;

    /**
     * 插件版本
     */
    protected String version;

    /**
     * 插件包名
     */
    protected String packageName;

    /**
     * 插件文件
     */
    protected File file;

    /**
     * 安装的基本信息
     */
    protected DownloadConfig installInfo;

    /**
     * 插件的路径
     */
    protected String location;

    protected PluginConfig config;

    /**
     * 是否加载过
     */
    private boolean loaded = false;

    /**
     * 按异或密钥还原编码字符串
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    public PluginBase(String name) {
        this.name = name;
        // The package name defaults to the plugin name until setPackageName changes it.
        this.packageName = name;
        // Reads config from the manager singleton, so constructing a plugin before
        // PluginManager.init throws RuntimeException.
        this.config = PluginManager.getInstance().getConfig();
    }

    public PluginBase withInstallInfo(DownloadConfig installInfo) {
        this.installInfo = installInfo;
        return this;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final boolean isLoaded() {
        // A fast path without locking. The flag only moves from false to true, so a stale false
        // just falls through to the locked read.
        if (loaded) {
            return true;
        }
        synchronized (lock) {
            return loaded;
        }
    }

    public final String getVersion() {
        return version;
    }

    /**
     * 模块包名
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public abstract void load(Context context, String classLoaderName) throws PluginError.LoadError;

    public final void markLoaded() {
        // A flag that is already true needs no lock, and no method resets it.
        if (loaded) {
            return;
        }
        synchronized (lock) {
            loaded = true;
        }
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        // A decoded prefix, then the name, then a closing quote and brace.
        return decode(0, 20, 19663) + this.name + "'}";
    }
}
