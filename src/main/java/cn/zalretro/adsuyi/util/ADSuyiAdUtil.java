package cn.zalretro.adsuyi.util;

import android.app.Activity;

import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiBaseAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiInnerNoticeAdInfo;

import java.util.List;

/**
 * 广告对象状态的判断与便捷操作
 */
public class ADSuyiAdUtil {

    /**
     * 广告未释放、有监听，且其 Activity 仍在时才回调
     */
    public static boolean canCallBack(ADSuyiAd ad) {
        if (isReleased(ad) || ad.getListener() == null) {
            return false;
        }
        Activity activity = ad.getActivity();
        return activity == null || !activity.isFinishing();
    }

    public static boolean isReleased(ADSuyiAd ad) {
        return ad == null || ad.isReleased();
    }

    public static boolean adInfoIsRelease(ADSuyiAdInfo adInfo) {
        return adInfo == null || adInfo.isReleased();
    }

    /**
     * 释放列表里的每个广告对象
     */
    public static void releaseList(List<? extends ADSuyiAdInfo> adInfoList) {
        if (adInfoList != null) {
            for (ADSuyiAdInfo adInfo : adInfoList) {
                if (adInfo != null) {
                    adInfo.release();
                }
            }
        }
    }

    /**
     * 列表中包装着平台广告对象 adapterAdInfo 的那个广告对象；没有时为 null
     */
    public static <T extends ADSuyiAdInfo> T getAdInfoWithAdapterAdInfo(List<T> adInfoList, Object adapterAdInfo) {
        if (adInfoList != null && adapterAdInfo != null) {
            for (T adInfo : adInfoList) {
                if (adInfo instanceof ADSuyiBaseAdInfo && ((ADSuyiBaseAdInfo) adInfo).getAdapterAdInfo() == adapterAdInfo) {
                    return adInfo;
                }
            }
        }
        return null;
    }

    /**
     * 在 activity 上展示就绪且未展示过的通知广告；showExpired 为 false 时不展示已过期的
     */
    public static void showInnerNoticeAdConvenient(Activity activity, ADSuyiInnerNoticeAdInfo adInfo, boolean showExpired) {
        if (activity == null || adInfoIsRelease(adInfo) || adInfo.hasShown() || !adInfo.isReady()) {
            return;
        }
        if (showExpired || !adInfo.hasExpired()) {
            adInfo.showInnerNoticeAd(activity);
        }
    }
}
