package cn.zalretro.adsuyi.ad.data;

/**
 * 配置中的一个广告平台：平台名与该平台分配给应用的 appId、appKey
 */
public interface ADSuyiPlatform {

    String getPlatform();

    String getAppId();

    String getAppKey();
}
