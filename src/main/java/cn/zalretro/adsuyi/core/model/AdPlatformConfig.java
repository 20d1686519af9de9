package cn.zalretro.adsuyi.core.model;

import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterIniterExtParams;

/**
 * 交给平台适配器初始化的应用参数，以及插件（小说、菜谱）的配置 JSON
 */
public class AdPlatformConfig implements ADSuyiAdapterIniterExtParams {

    private final String appId;
    private final String appKey;
    private final double channel;
    private final String novelJson;

    public AdPlatformConfig(String appId, String appKey, double channel, String novelJson) {
        this.appId = appId;
        this.appKey = appKey;
        this.channel = channel;
        this.novelJson = novelJson;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    public String getNovelJson() {
        return novelJson;
    }
}
