package cn.zalretro.adsuyi.ad.listener;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;

/**
 * 开屏广告回调
 */
public interface ADSuyiSplashAdListener extends ADSuyiAdInfoSkipListener<ADSuyiAdInfo> {

    /**
     * 倒计时，剩余毫秒数
     */
    void onADTick(long millisUntilFinished);
}
