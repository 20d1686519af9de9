package com.huawei.hms.stats;

import java.util.Map;

/**
 * The settings of one report type of a service: the collector URL set through
 * StatsConfigHolder.setConfig, the switches and the time of the last due report.
 */
public class ReportConfig {

    /**
     * The deprecated switches of StatsConfigHolder: reporting and caching on, the one-network upload
     * (sync) off.
     */
    public static class Switches {
        boolean reportEnabled = true;
        boolean cacheEnabled = true;
        boolean syncEnabled = false;

        public void setReportEnabled(boolean enabled) {
            this.reportEnabled = enabled;
        }

        public void setCacheEnabled(boolean enabled) {
            this.cacheEnabled = enabled;
        }

        public void setSyncEnabled(boolean enabled) {
            this.syncEnabled = enabled;
        }
    }

    private String url = "";
    private final Switches switches = new Switches();
    private long reportTime;

    public ReportConfig() {
    }

    public ReportConfig(ReportConfig other) {
        this.url = other.url;
        this.switches.reportEnabled = other.switches.reportEnabled;
        this.switches.cacheEnabled = other.switches.cacheEnabled;
        this.switches.syncEnabled = other.switches.syncEnabled;
        this.reportTime = other.reportTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // The collector URL is the config's value: the channel checks it, and EventReporter fills it
    // into its address templates (as the secret).
    public String getUrl() {
        return url;
    }

    public String getValue() {
        return url;
    }

    public String getSecret() {
        return url;
    }

    public Switches getSwitches() {
        return switches;
    }

    public boolean isEnabled() {
        return switches.reportEnabled;
    }

    public boolean isCacheable() {
        return switches.cacheEnabled;
    }

    public boolean isAllowed() {
        return switches.syncEnabled;
    }

    // StatsManager.reportIfDue stores the time of a due report and reads it back as the create time.
    public void setExpireTime(long time) {
        this.reportTime = time;
    }

    public long getCreateTime() {
        return reportTime;
    }

    // Records are kept 7 days; a record list over 10 * 1024 characters makes a report due.
    public int getRetryCount() {
        return 7;
    }

    public int getTimeout() {
        return 10;
    }

    // Nothing in the program sets a region, token, version, label or extra headers.
    public String getRegion() {
        return "";
    }

    public String getToken() {
        return "";
    }

    public String getVersion() {
        return "";
    }

    public String getLabel() {
        return "";
    }

    public Map<String, String> getAll() {
        return null;
    }
}
