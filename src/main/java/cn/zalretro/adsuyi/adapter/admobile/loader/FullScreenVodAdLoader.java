/*
 * Loader for full-screen video ads that asks for a single ad, sends the orientation choice as the
 * reward direction flag, and wraps only reward-capable native ads. The wrapped ad is announced to
 * the listener as received and then as cached.
 */
package cn.zalretro.adsuyi.adapter.admobile.loader;

import zalverio.library.ad.model.IAdmNativeAd;
import zalverio.library.ad.model.IAdmNativeRewardAd;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiFullScreenVodAdListener;
import cn.zalretro.adsuyi.adapter.admobile.nativead.AdmobileFullScreenVodAd;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

import java.util.List;

/**
 * 全屏视频广告Loader
 */
public class FullScreenVodAdLoader extends AdmobileAdLoader<ADSuyiAdInfo, ADSuyiFullScreenVodAdListener> {
    private final boolean rewardDirection;

    public FullScreenVodAdLoader(int orientation, String posId, boolean autoPlay, boolean muted, String appId, ADSuyiFullScreenVodAdListener listener) {
        // The count is fixed at 1, so onAdsLoaded runs after the only callback; the type argument
        // comes from this class's own static helper, because the base one is private, and being
        // static it can run inside super(...).
        super(posId, 1, autoPlay, muted, appId, decryptString(0, 13, 6026), listener);
        // Only orientation 2 sets the flag; any other value, such as 1, leaves it false, and
        // load() uses it only when the mapped type matches one of its two reward branches.
        rewardDirection = 2 == orientation;
    }

    @Override
    protected ADSuyiAdInfo createAdInfo(IAdmNativeAd admNativeAd, String posId) {
        return buildAdInfo(admNativeAd, posId);
    }

    @Override
    public boolean isRewardDirection() {
        return this.rewardDirection;
    }

    protected AdmobileFullScreenVodAd buildAdInfo(IAdmNativeAd admNativeAd, String posId) {
        // Any other ad type falls through to a debug log and null, so handleAd adds nothing and,
        // with one request, reports error -10002.
        if (admNativeAd instanceof IAdmNativeRewardAd) {
            AdmobileFullScreenVodAd fullScreenVodAd = new AdmobileFullScreenVodAd(posId);
            fullScreenVodAd.setAdapterAdInfo((IAdmNativeRewardAd) admNativeAd);
            fullScreenVodAd.setAdListener(listener);
            return fullScreenVodAd;
        }
        ADSuyiLogUtil.d(decryptString(13, 25, 4041));
        return null;
    }

    @Override
    protected void onAdsLoaded(List adInfos) {
        if (listener != null) {
            // Index 0 exists because handleAd calls this only with a non-empty list, and the cast
            // holds because buildAdInfo produces only this type.
            AdmobileFullScreenVodAd admobileInterstitialAd = (AdmobileFullScreenVodAd) adInfos.get(0);
            listener.onAdReceive(admobileInterstitialAd);
            listener.onVideoCache(admobileInterstitialAd);
        }
    }

    /**
     * Same XOR scheme as the base loader, but it reads this class's own table.
     */
    private static String decryptString(int start, int end, int decryptKey) {
        char[] decryptChars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            decryptChars[i] = (char) (decryptTable[start + i] ^ decryptKey);
        }
        return new String(decryptChars);
    }

    private static short[] decryptTable = new short[]{6124, 6143, 6118, 6118, 6137, 6121, 6136, 6127, 6127, 6116, 6140, 6117, 6126, 20634,
            23940, 20918, 23427, 21552, -31832, 16836, 27110, 24585, 23928, -31217, -26792};
}
