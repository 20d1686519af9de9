/*
 * Takes a reward-video result from the KS load manager. Only the first ad is wrapped, in a
 * RewardVodAd with the landscape flag, and it is given to the ADSuyiRewardVodAdListener through
 * onAdReceive and then onVideoCache. Errors and empty results end in onAdFailed, and release frees
 * the wrapped ad.
 */
package cn.zalretro.adsuyi.adapter.ksad.loader2;

import cn.zalretro.adsuyi.ad.listener.ADSuyiRewardVodAdListener;
import cn.zalretro.adsuyi.adapter.ksad.ads.RewardVodAd;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;

import java.util.List;

public class RewardVodLoader extends KsAdapterBase<ADSuyiRewardVodAdListener> implements KsLoadManager.RewardVideoAdListener {

    private boolean landscape;
    /**
     * Holds only the ad from the latest successful load.
     */
    private RewardVodAd rewardAd;

    public RewardVodLoader(String posId, ADSuyiRewardVodAdListener listener, boolean landscape) {
        super(posId, listener);
        this.landscape = landscape;
    }

    @Override
    public void onError(int code, String msg) {
        onAdFailed(code, msg);
    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
        if (list == null || list.isEmpty()){
            // A null or empty list becomes failure code -20110 with a decoded message.
            onAdFailed(-20110, decode(0, 9, 13222));
            return;
        }
        if (getAdListener() != null){
            rewardAd = new RewardVodAd(getPlatformPosId(), landscape);
            // bindAd registers the wrapper as the platform ad's interaction listener, so its
            // playback callbacks reach the listener set on the next line.
            rewardAd.bindAd(list.get(0));
            rewardAd.setAdListener(getAdListener());
            // Receive comes before cache, matching the full-screen loader's order.
            getAdListener().onAdReceive(rewardAd);
            getAdListener().onVideoCache(rewardAd);
        }
    }

    @Override
    public void onRequestResult(int i) {

    }

    @Override
    public void release() {
        super.release();
        // Frees the wrapper after the base release and drops the reference.
        if (rewardAd != null){
            rewardAd.release();
            rewardAd = null;
        }
    }

    private static short[] DATA = {-17294, 25976, 17698, 28121, 26604, 22230, 20680, 32156, 18908};

    // Decodes the characters DATA[start, end) by XOR with key.
    private static String decode(int start, int end, int key) {
        // XOR decode over this class's DATA table.
        char[] tmp = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            tmp[i] = (char) (DATA[start + i] ^ key);
        }
        return new String(tmp);
    }
}
