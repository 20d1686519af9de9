package cn.zalretro.adsuyi.core.config;

import cn.zalretro.adsuyi.ad.data.ADSuyiPlatform;

/**
 * 配置中解析出的广告平台
 */
public class PlatformConfig implements ADSuyiPlatform {

    private final String platform;
    private final String appId;
    private final String appKey;
    private final String sessionId;

    public PlatformConfig(String platform, String appId, String appKey, String sessionId) {
        this.platform = platform;
        this.appId = appId;
        this.appKey = appKey;
        this.sessionId = sessionId;
    }

    @Override
    public String getPlatform() {
        return platform;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }
}
