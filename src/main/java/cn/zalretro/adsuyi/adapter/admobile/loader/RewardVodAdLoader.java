/*
 * Loader for rewarded video ads that requests a single ad and gives the base loader a skip time
 * and a direction flag through the two reward hooks. Only reward-capable native ads are wrapped in
 * a RewardVodAdapter; when one is collected, the listener is told it was received and then cached.
 */
package cn.zalretro.adsuyi.adapter.admobile.loader;

import zalverio.library.ad.model.IAdmNativeAd;
import zalverio.library.ad.model.IAdmNativeRewardAd;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiRewardVodAdListener;
import cn.zalretro.adsuyi.adapter.admobile.nativead.RewardVodAdapter;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

import java.util.List;

/**
 * 激励视频广告Loader
 */
public class RewardVodAdLoader extends AdmobileAdLoader<ADSuyiAdInfo, ADSuyiRewardVodAdListener> {

    /**
     * True only when the constructor got orientation 2; returned through isRewardDirection.
     */
    private boolean isReward;
    /**
     * Given to the SDK by load() when the mapped type matches the branch that sets a skip time.
     */
    private int skipTime;

    public RewardVodAdLoader(int orientation, String posId, boolean autoPlay, boolean muted, String appId, int skipTime, ADSuyiRewardVodAdListener listener) {
        // The count is fixed at 1; the type string comes from this class's static table, so it can
        // be built inside super(...).
        super(posId, 1, autoPlay, muted, appId, decryptString(0, 9, 1616), listener);
        this.skipTime = skipTime;
        isReward = 2 == orientation;
    }

    @Override
    protected boolean isRewardDirection() {
        return this.isReward;
    }

    @Override
    protected ADSuyiAdInfo createAdInfo(IAdmNativeAd admNativeAd, String posId) {
        return buildAdInfo(admNativeAd, posId);
    }

    protected RewardVodAdapter buildAdInfo(IAdmNativeAd admNativeAd, String posId) {
        // A non-reward ad is logged and turned into null, which leaves the list empty and makes
        // the base class report -10002.
        if (admNativeAd instanceof IAdmNativeRewardAd) {
            RewardVodAdapter rewardVodAdapter = new RewardVodAdapter(posId);
            rewardVodAdapter.setAdapterAdInfo((IAdmNativeRewardAd) admNativeAd);
            rewardVodAdapter.setAdListener(listener);
            return rewardVodAdapter;
        }
        ADSuyiLogUtil.d(decryptString(9, 21, 1894));
        return null;
    }

    @Override
    protected void onAdsLoaded(List adInfos) {
        if (listener != null) {
            // The cast holds because buildAdInfo creates only RewardVodAdapter, and index 0 exists
            // because the list is never empty here.
            RewardVodAdapter rewardVodAdapter = (RewardVodAdapter) adInfos.get(0);
            listener.onAdReceive(rewardVodAdapter);
            listener.onVideoCache(rewardVodAdapter);
        }
    }

    @Override
    protected int getRewardSkipTime() {
        return this.skipTime;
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

    private static short[] decryptTable = new short[]{1570, 1589, 1575, 1585, 1570, 1588, 1574, 1599, 1588, 22581, 21803, 22809, 21292, 23711,
            -29945, 18795, 24905, 26790, 21975, -29024, -24585};

}
