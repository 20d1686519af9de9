package cn.zalretro.adsuyi.ad.listener;

import cn.zalretro.adsuyi.ad.data.ADSuyiInterstitialAdInfo;

/**
 * 插屏广告回调
 */
public interface ADSuyiInterstitialAdListener extends ADSuyiAdInfoListener<ADSuyiInterstitialAdInfo> {

    /**
     * 广告素材已就绪，可以展示
     */
    void onAdReady(ADSuyiInterstitialAdInfo adInfo);
}
