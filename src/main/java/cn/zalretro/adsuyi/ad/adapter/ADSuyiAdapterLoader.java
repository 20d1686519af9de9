package cn.zalretro.adsuyi.ad.adapter;

/**
 * 一个平台某种广告类型的加载器：向该平台请求广告，结果回调给 listener
 */
public interface ADSuyiAdapterLoader<A, L> {

    void loadAd(A ad, ADSuyiAdapterParams params, L listener);

    void onResumed();

    void onPaused();

    void release();
}
