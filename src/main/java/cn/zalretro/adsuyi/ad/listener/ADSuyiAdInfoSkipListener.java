package cn.zalretro.adsuyi.ad.listener;

/**
 * 可跳过的广告回调
 */
public interface ADSuyiAdInfoSkipListener<T> extends ADSuyiAdInfoListener<T> {

    void onAdSkip(T adInfo);
}
