package cn.zalretro.adsuyi.ad.data;

import android.app.Activity;

/**
 * 插屏广告对象，在当前 Activity 之上弹出
 */
public interface ADSuyiInterstitialAdInfo extends ADSuyiAdInfo {

    void showInterstitial(Activity activity);

    boolean hasShown();

    boolean hasExpired();

    boolean isReady();
}
