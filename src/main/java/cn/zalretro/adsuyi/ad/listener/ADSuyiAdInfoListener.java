package cn.zalretro.adsuyi.ad.listener;

/**
 * 返回单个广告对象的广告回调
 */
public interface ADSuyiAdInfoListener<T> extends ADSuyiAdListener<T> {

    void onAdReceive(T adInfo);
}
