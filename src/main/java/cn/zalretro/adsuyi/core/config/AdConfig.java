package cn.zalretro.adsuyi.core.config;

import cn.zalretro.adsuyi.ad.data.ADSuyiPlatform;
import cn.zalretro.adsuyi.ad.data.ADSuyiPosId;

import java.util.Map;

import org.json.JSONArray;

/**
 * 一包广告配置：基本参数、各平台与各广告位
 */
public class AdConfig {

    private final int adType;
    private final int configType;
    private final int retryLimit;
    private final String appId;
    private final String appKey;
    private final double channel;
    private final JSONArray pollConfig;
    private final String novelJson;
    private final JSONArray timeWindows;
    private final long configTime;
    private final int refreshFlag;
    private final int logSdkFlag;
    private final int installListFlag;
    private final String cookbookJson;
    private int priority;
    private Map<String, ADSuyiPlatform> platforms;
    private Map<String, ADSuyiPosId> posIds;
    private ADSuyiPosId matchedPosId;

    public AdConfig(int adType, int configType, int retryLimit, String appId, String appKey, double channel,
                    JSONArray pollConfig, String novelJson, JSONArray timeWindows, long configTime,
                    int refreshFlag, int logSdkFlag, int installListFlag, String cookbookJson) {
        this.adType = adType;
        this.configType = configType;
        this.retryLimit = retryLimit;
        this.appId = appId;
        this.appKey = appKey;
        this.channel = channel;
        this.pollConfig = pollConfig;
        this.novelJson = novelJson;
        this.timeWindows = timeWindows;
        this.configTime = configTime;
        this.refreshFlag = refreshFlag;
        this.logSdkFlag = logSdkFlag;
        this.installListFlag = installListFlag;
        this.cookbookJson = cookbookJson;
    }

    public int getAdType() {
        return adType;
    }

    public int getConfigType() {
        return configType;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * 渠道值，也是后台轮询的最小间隔秒数
     */
    public double getChannel() {
        return channel;
    }

    public JSONArray getPollConfig() {
        return pollConfig;
    }

    public String getNovelJson() {
        return novelJson;
    }

    public String getCookbookJson() {
        return cookbookJson;
    }

    /**
     * "开始时间:结束时间" 形式的生效时间段
     */
    public JSONArray getTimeWindows() {
        return timeWindows;
    }

    public long getConfigTime() {
        return configTime;
    }

    public boolean isRefreshEnabled() {
        return refreshFlag == 1;
    }

    public boolean isLogSdkEnabled() {
        return logSdkFlag == 1;
    }

    public boolean isInstallListEnabled() {
        return installListFlag == 1;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Map<String, ADSuyiPlatform> getPlatforms() {
        return platforms;
    }

    public void setPlatforms(Map<String, ADSuyiPlatform> platforms) {
        this.platforms = platforms;
    }

    public Map<String, ADSuyiPosId> getPosIds() {
        return posIds;
    }

    public void setPosIds(Map<String, ADSuyiPosId> posIds) {
        this.posIds = posIds;
    }

    /**
     * 悬浮广告使用的广告位
     */
    public ADSuyiPosId getDefaultPosId() {
        return matchedPosId;
    }

    public void setMatchedPosId(ADSuyiPosId matchedPosId) {
        this.matchedPosId = matchedPosId;
    }
}
