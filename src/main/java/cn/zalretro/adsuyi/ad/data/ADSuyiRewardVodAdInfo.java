package cn.zalretro.adsuyi.ad.data;

import android.app.Activity;

import zalverio.library.ad.model.IAdmNativeRewardAd;

/**
 * 激励视频广告对象，在自己的页面播放
 */
public interface ADSuyiRewardVodAdInfo extends ADSuyiAdInfo {

    void showRewardVod(Activity activity);

    boolean hasShown();

    boolean hasExpired();

    boolean isReady();

    /**
     * 自有平台的激励视频广告；其他平台的为 null
     */
    default IAdmNativeRewardAd getAdmNativeRewardAd() {
        return null;
    }
}
