package cn.zalretro.adsuyi.ad.adapter;

import cn.zalretro.adsuyi.ad.data.ADSuyiPlatform;

import java.util.List;

/**
 * 一个广告平台的适配器入口：按配置初始化该平台，并为每种广告类型给出加载器
 */
public interface ADSuyiAdapterIniter {

    /**
     * 适配器支持的 SDK 版本
     */
    List<String> getSupportADSuyiSdkVersions();

    String getAdapterVersion();

    void init(ADSuyiPlatform platform, ADSuyiAdapterIniterExtParams extParams);

    boolean inited();

    /**
     * 该广告类型的加载器；不支持时为 null
     */
    ADSuyiAdapterLoader getSuyiAdapterLoader(String adType);
}
