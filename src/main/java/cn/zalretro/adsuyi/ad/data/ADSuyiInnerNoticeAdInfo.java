package cn.zalretro.adsuyi.ad.data;

import android.app.Activity;

/**
 * 应用内通知广告对象，在当前 Activity 之上弹出
 */
public interface ADSuyiInnerNoticeAdInfo extends ADSuyiAdInfo {

    void showInnerNoticeAd(Activity activity);

    boolean hasShown();

    boolean hasExpired();

    boolean isReady();
}
