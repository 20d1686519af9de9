/*
 * Loader for interstitial ads that asks for one ad, wraps whatever native ad arrives in an
 * InterstitialAd tied to this loader's listener, and announces it as received and then ready.
 */
package cn.zalretro.adsuyi.adapter.admobile.loader;

import zalverio.library.ad.model.IAdmNativeAd;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiInterstitialAdListener;
import cn.zalretro.adsuyi.adapter.admobile.nativead.InterstitialAd;

import java.util.List;

public class InterstitialAdLoader extends AdmobileAdLoader<ADSuyiAdInfo, ADSuyiInterstitialAdListener> {

    public InterstitialAdLoader(String posId, boolean autoPlay, boolean muted, String appId, ADSuyiInterstitialAdListener listener) {
        // The count is fixed at 1; the type string is built from this class's table, and the base
        // class maps it before use.
        super(posId, 1, autoPlay, muted, appId, decryptString(0, 12, 4658), listener);
    }

    @Override
    protected ADSuyiAdInfo createAdInfo(IAdmNativeAd admNativeAd, String posId) {
        return buildAdInfo(admNativeAd, posId);
    }

    /**
     * No type check is made here, so every successful callback produces an entry.
     */
    protected InterstitialAd buildAdInfo(IAdmNativeAd admNativeAd, String posId) {
        InterstitialAd admobileInterstitialAd = new InterstitialAd(posId);
        admobileInterstitialAd.setAdapterAdInfo(admNativeAd);
        admobileInterstitialAd.setAdListener(listener);
        return admobileInterstitialAd;
    }

    @Override
    protected void onAdsLoaded(List adInfos) {
        if (listener != null) {
            // The list cannot be empty here, and with a single request the first entry is the
            // loaded ad.
            InterstitialAd admobileInterstitialAd = (InterstitialAd) adInfos.get(0);
            listener.onAdReceive(admobileInterstitialAd);
            listener.onAdReady(admobileInterstitialAd);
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

    private static short[] decryptTable = new short[]{4699, 4700, 4678, 4695, 4672, 4673, 4678, 4699, 4678, 4699, 4691, 4702};
}
