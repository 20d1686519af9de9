/*
 * Loader for feed-style native ads that can request several ads in one batch. Each success is
 * wrapped in an AdmobileNativeFeedAd carrying the video mode flag and this loader's listener, and
 * the complete list is delivered with one onAdReceive call.
 */
package cn.zalretro.adsuyi.adapter.admobile.loader;

import zalverio.library.ad.model.IAdmNativeAd;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.adapter.admobile.nativead.AdmobileNativeFeedAd;

import java.util.List;

/**
 * 信息流广告loader
 */
public class NativeFeedAdLoader extends AdmobileAdLoader<ADSuyiAdInfo, ADSuyiNativeAdListener> {

    private boolean videoMode;

    /**
     * loadCount is passed through, so one load() issues that many SDK requests and waits for the
     * same number of callbacks.
     */
    public NativeFeedAdLoader(boolean videoMode, String posId, int loadCount, boolean autoPlay, boolean muted, String appId, ADSuyiNativeAdListener listener) {
        super(posId, loadCount, autoPlay, muted, appId, decryptString(0, 4, 6295), listener);
        this.videoMode = videoMode;
    }

    @Override
    protected ADSuyiAdInfo createAdInfo(IAdmNativeAd admNativeAd, String posId) {
        return buildAdInfo(admNativeAd, posId);
    }

    /**
     * Every non-null ad is wrapped, so failures are the only reason the list can be shorter than
     * loadCount.
     */
    protected ADSuyiNativeAdInfo buildAdInfo(IAdmNativeAd admNativeAd, String posId) {
        AdmobileNativeFeedAd admobileNativeAdapter = new AdmobileNativeFeedAd(posId, videoMode);
        admobileNativeAdapter.setAdapterAdInfo(admNativeAd);
        admobileNativeAdapter.setAdListener(listener);
        return admobileNativeAdapter;
    }

    /**
     * Gets the whole list, which handleAd guarantees is non-empty.
     */
    @Override
    protected void onAdsLoaded(List adInfos) {
        if (listener != null) {
            listener.onAdReceive(adInfos);
        }
    }

    /**
     * Builds end - start characters by XOR-ing entries of this class's table with the key.
     */
    private static String decryptString(int start, int end, int decryptKey) {
        char[] decryptChars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            decryptChars[i] = (char) (decryptTable[start + i] ^ decryptKey);
        }
        return new String(decryptChars);
    }

    private static short[] decryptTable = new short[]{6385, 6395, 6392, 6368};

}
