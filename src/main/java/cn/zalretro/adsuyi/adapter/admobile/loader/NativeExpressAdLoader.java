/*
 * Loader for template-style native ads that passes the caller's count through, so several ads can
 * be requested at once. Each successful ad is wrapped in a NativeExpressAdapter carrying the video
 * mode, extra parameters and slot tag given to the constructor, and the whole list goes to the
 * listener at once when the batch completes.
 */
package cn.zalretro.adsuyi.adapter.admobile.loader;

import zalverio.library.ad.model.IAdmNativeAd;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.adapter.admobile.nativead.NativeExpressAdapter;

import java.util.List;

/**
 * 模板广告Loader
 */
public class NativeExpressAdLoader extends AdmobileAdLoader<ADSuyiAdInfo, ADSuyiNativeAdListener> {
    /**
     * The fields below are copied into every adapter built by this loader, so all ads in one batch
     * share the same settings.
     */
    private boolean videoMode;
    private ADSuyiExtraParams extraParams;
    private String slotTag;

    public NativeExpressAdLoader(boolean videoMode, String posId, int loadCount, boolean autoPlay, boolean muted, String appId, ADSuyiNativeAdListener listener, ADSuyiExtraParams extraParams, String slotTag) {
        // Unlike the single-ad loaders, loadCount is passed through here; the base load() reports
        // -10001 when it is zero or less.
        super(posId, loadCount, autoPlay, muted, appId, decryptString(0, 4, 5162), listener);
        this.videoMode = videoMode;
        this.extraParams = extraParams;
        this.slotTag = slotTag;
    }

    @Override
    protected ADSuyiAdInfo createAdInfo(IAdmNativeAd admNativeAd, String posId) {
        return buildAdInfo(admNativeAd, posId);
    }

    /**
     * A new adapter is built for each successful ad, and none is rejected, so the list size equals
     * the number of successes.
     */
    protected ADSuyiNativeAdInfo buildAdInfo(IAdmNativeAd admNativeAd, String posId) {
        NativeExpressAdapter nativeExpressAdapter = new NativeExpressAdapter(posId, videoMode, extraParams, slotTag);
        nativeExpressAdapter.setAdapterAdInfo(admNativeAd);
        nativeExpressAdapter.setAdListener(listener);
        return nativeExpressAdapter;
    }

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

    private static short[] decryptTable = new short[]{5196, 5190, 5189, 5213};

}
