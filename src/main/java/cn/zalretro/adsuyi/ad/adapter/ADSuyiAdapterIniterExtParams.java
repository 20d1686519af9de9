package cn.zalretro.adsuyi.ad.adapter;

/**
 * 初始化平台适配器时附带的应用参数
 */
public interface ADSuyiAdapterIniterExtParams {

    String getAppId();

    String getAppKey();
}
