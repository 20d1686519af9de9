/*
 * A mutable record of one plugin job that the stages fill in and read: the plugin and its name,
 * versions, install info, reporter, error, scanned entries and a running text log. Status changes
 * go through withStatus, which sets the value under a private lock and appends it to the log.
 * getLogText therefore shows the status history starting from the initial -1. consumeRetry counts
 * retries down. scanEntries lists the plugin directory once through the host's update stage, so a
 * host must be set first.
 */
package com.kwai.sodler.lib.a;

import android.text.TextUtils;
import android.util.Log;

import com.kwai.sodler.lib.model.DownloadConfig;
import com.kwai.sodler.lib.model.PluginDependency;
import com.kwai.sodler.lib.ext.PluginError;
import com.kwai.sodler.lib.ext.PluginReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 插件任务
 */
public abstract class PluginTask<P extends PluginBase> {

    private static short[] encoded = {8310, 8315, 8315, 8296, 8310, 8844, 8877, 8930, 8878, 8877, 8865, 8867, 8878,
            8930, 8882, 8878, 8887, 8869, 8875, 8876, 8942, 8930, 8882, 8867, 8886, 8874, 8930, 8959, 8930, 1594, 1574,
            1599, 1581, 1571, 1572, 1636, 1592, 1583, 1595, 1599, 1583, 1593, 1598, 21524, 21544, 21553, 21539, 21549,
            21546, 21526, 21537, 21557, 21553, 21537, 21559, 21552, 21567, 21545, 21517, 21536, 21625, 21603};

    /**
     * 任务状态
     */
    protected int status = -1;

    /**
     * 任务执行失败需要时重试的次数
     */
    protected int retriesLeft = -2233;

    /**
     * 对应的插件
     */
    protected P plugin;

    protected Throwable error;

    protected long time;

    protected String tag;

    /**
     * 详细信息
     */
    protected String detail;

    /**
     * 安装的基本信息
     */
    protected DownloadConfig installInfo;

    /**
     * 上报
     */
    protected PluginReporter reporter;

    /**
     * 插件目录中扫描到的条目
     */
    protected List<PluginDependency> entries;

    /**
     * 具体的插件名称
     */
    protected String pluginName;

    protected String version;
    protected String fallbackVersion;

    protected PluginHost host;

    private final byte[] lock = new byte[0];
    protected boolean finished;
    protected StringBuffer log;
    private String description;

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

    public PluginTask() {
        // The log starts with the initial status so the status history in getLogText is complete.
        log = new StringBuffer(String.valueOf(-1));
    }

    public abstract PluginBase createPlugin(String name);

    /**
     * 设置任务状态并记入日志
     */
    public PluginTask withStatus(int status) {
        // The status is written under lock but the log append is not. StringBuffer methods
        // synchronize on the buffer itself.
        synchronized (lock) {
            this.status = status;
        }
        return appendLog(String.valueOf(status));
    }

    public boolean isEnabled() {
        return false;
    }

    public PluginTask withHost(PluginHost host) {
        this.host = host;
        return this;
    }

    public PluginTask withError(Throwable t) {
        this.error = t;
        // appendLog skips a null localized message, so only the error field is set in that case.
        return appendLog(t.getLocalizedMessage());
    }

    public String getDescription() {
        return this.description;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * 扫描本地插件目录，收集有效的条目
     */
    protected List<PluginDependency> loadEntries(String pluginName) {
        List<PluginDependency> dependencies = new ArrayList<>();
        // Needs host to be set. The update stage maps the plugin name to its directory path.
        String pluginPath = this.host.getUpdateStage().getDirFile(pluginName);
        File pluginDir = new File(pluginPath);
        if (!pluginDir.exists()) {
            String msg = decode(5, 29, 8898) + pluginDir.getAbsolutePath();
            Log.d(decode(29, 43, 1610), msg);
            return dependencies;
        }
        // list returns null when the path is not a directory or cannot be read, which also gives
        // an empty result.
        String[] files = pluginDir.list();
        if (files == null) {
            return dependencies;
        }
        for (String filename : files) {
            // Each file name is treated as one version of the plugin and kept only if the update
            // stage accepts it.
            if (!this.host.getUpdateStage().installIfAllowed(pluginName, filename)) {
                continue;
            }
            PluginDependency pluginDependency = new PluginDependency();
            pluginDependency.name = pluginName;
            pluginDependency.version = filename;
            pluginDependency.valid = true;
            dependencies.add(pluginDependency);
        }
        // Sorts by PluginDependency's natural ordering, so that class must be Comparable.
        Collections.sort(dependencies);
        return dependencies;
    }

    /**
     * 消费一次重试次数
     */
    public void consumeRetry() throws PluginError.RetryError {
        // The decrement comes before the check, so reaching 0 is still allowed and only going
        // below 0 throws.
        retriesLeft = retriesLeft - 1;
        if (retriesLeft < 0) {
            throw new PluginError.RetryError();
        }
    }

    public String getPluginName() {
        return this.pluginName;
    }

    @Deprecated
    public void setTime(long time) {
        this.time = time;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public String getEffectiveVersion() {
        // An empty string counts as unset, so "" falls back to fallbackVersion just as null does.
        if (!TextUtils.isEmpty(this.version)) {
            return this.version;
        }
        return this.fallbackVersion;
    }

    public PluginHost getHost() {
        return this.host;
    }

    public void setRetries(int retries) {
        // Zero or negative values are ignored, and the previous count is kept.
        if (retries > 0) {
            this.retriesLeft = retries;
        }
    }

    public P getPlugin() {
        return this.plugin;
    }

    public void markUpdateFailed(PluginError.UpdateError err) {
        withStatus(-3);
    }

    @Deprecated
    public void setUpdateError(PluginError.UpdateError err) {
    }

    public void setDescription(String descriptionClass) {
        this.description = descriptionClass;
    }

    public PluginReporter getReporter() {
        return this.reporter;
    }

    public int getStatus() {
        synchronized (lock) {
            return status;
        }
    }

    public String getSource() {
        return null;
    }

    public PluginTask appendLog(String en) {
        if (!TextUtils.isEmpty(en)) {
            // Null or empty text is skipped. Otherwise a decoded separator is written before each
            // entry.
            log.append(decode(0, 5, 8278)).append(en);
        }
        return this;
    }

    public String getLogText() {
        return log.toString();
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void cancel() {
        // withStatus takes the same lock again, which is allowed because Java monitors are
        // reentrant.
        synchronized (lock) {
            withStatus(-7);
        }
    }

    public void setPlugin(P plugin) {
        this.plugin = plugin;
    }

    public void setFallbackVersion(String fallbackVersion) {
        this.fallbackVersion = fallbackVersion;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isCancelled() {
        synchronized (lock) {
            return status == -7;
        }
    }

    public Throwable getError() {
        return error;
    }

    public String getTag() {
        return tag;
    }

    public String getDetail() {
        return detail;
    }

    public void setReporter(PluginReporter reporter) {
        this.reporter = reporter;
    }

    public List<PluginDependency> getEntries() {
        return entries;
    }

    public DownloadConfig getInstallInfo() {
        return installInfo;
    }

    /**
     * 首次调用时扫描插件目录
     */
    public void scanEntries() {
        String pName = getPluginName();
        // Scans at most once: an empty result list is still non-null, so later calls do not
        // rescan. An empty name skips the scan and leaves entries null.
        if (!TextUtils.isEmpty(pName) && entries == null) {
            entries = loadEntries(pName);
        }
    }

    public void setInstallInfo(DownloadConfig installInfo) {
        this.installInfo = installInfo;
    }

    @Override
    public String toString() {
        // A decoded prefix, then the plugin name, then a closing quote and brace.
        return decode(43, 62, 21572) + pluginName + "'}";
    }

}
