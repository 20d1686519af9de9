/*
 * Loader for inner notice ads that requests a single ad and wraps any native ad it receives, with
 * no type check, in an AdmobileInnerNoticeAd that reports to this loader's listener. The listener
 * is told it was received and then ready.
 */
package cn.zalretro.adsuyi.adapter.admobile.loader;

import zalverio.library.ad.model.IAdmNativeAd;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiInnerNoticeAdListener;
import cn.zalretro.adsuyi.adapter.admobile.nativead.AdmobileInnerNoticeAd;

import java.util.List;

/**
 * 内部通知广告Loader
 */
public class InnerNoticeAdLoader extends AdmobileAdLoader<ADSuyiAdInfo, ADSuyiInnerNoticeAdListener> {

    public InnerNoticeAdLoader(String posId, boolean autoPlay, boolean muted, String appId, ADSuyiInnerNoticeAdListener listener) {
        // With a count of 1, the first callback decides the outcome; the type string comes from
        // this class's static table, so it can be built inside super(...).
        super(posId, 1, autoPlay, muted, appId, decryptString(0, 13, 7495), listener);
    }

    @Override
    protected ADSuyiAdInfo createAdInfo(IAdmNativeAd admNativeAd, String posId) {
        return buildAdInfo(admNativeAd, posId);
    }

    /**
     * This never returns null for a non-null ad, so every success adds an entry and leads to
     * onAdsLoaded.
     */
    protected AdmobileInnerNoticeAd buildAdInfo(IAdmNativeAd admNativeAd, String posId) {
        AdmobileInnerNoticeAd admobileInnerNoticeAd = new AdmobileInnerNoticeAd(posId);
        admobileInnerNoticeAd.setAdapterAdInfo(admNativeAd);
        admobileInnerNoticeAd.setAdListener(listener);
        return admobileInnerNoticeAd;
    }

    @Override
    protected void onAdsLoaded(List adInfos) {
        if (listener != null) {
            // handleAd passes only a non-empty list, and with a single request index 0 is the one
            // ad loaded.
            AdmobileInnerNoticeAd admobileInnerNoticeAd = (AdmobileInnerNoticeAd) adInfos.get(0);
            listener.onAdReceive(admobileInnerNoticeAd);
            listener.onAdReady(admobileInnerNoticeAd);
        }
    }

    /**
     * Builds end - start characters by XOR-ing table entries with the key.
     */
    private static String decryptString(int start, int end, int decryptKey) {
        char[] decryptChars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            decryptChars[i] = (char) (decryptTable[start + i] ^ decryptKey);
        }
        return new String(decryptChars);
    }

    private static short[] decryptTable = new short[]{7470, 7465, 7465, 7458, 7477, 7465, 7464, 7475, 7470, 7460, 7458, 7462, 7459};
}
