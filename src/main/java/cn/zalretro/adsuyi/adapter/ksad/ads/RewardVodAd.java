/*
 * Wraps a loaded KsRewardVideoAd as an ADSuyiRewardVodAdInfo. bindAd stores the platform ad and
 * registers this object as its interaction listener. showRewardVod then plays it once, in
 * landscape or portrait as chosen at construction. The platform's click, dismiss, error, play and
 * reward callbacks are forwarded to the ADSuyiRewardVodAdListener held by the base class.
 * releaseAdapter drops the platform ad by binding null, which makes isReady false and stops any
 * later show.
 */
package cn.zalretro.adsuyi.adapter.ksad.ads;

import android.app.Activity;

import cn.zalretro.adsuyi.ad.data.ADSuyiRewardVodAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiRewardVodAdListener;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

/**
 * 快手激励视频广告
 */
public class RewardVodAd extends KsAdapterBase implements ADSuyiRewardVodAdInfo, KsRewardVideoAd.RewardAdInteractionListener {

    private static short[] DATA = {-14573, -14578, -14590, -14588, -14569, -14539, -14567, -14574, -14573, -14506, -14516,
            -14506};

    /**
     * Set only after a show call is made and never reset, so each instance shows at most once.
     */
    private boolean shown;
    /**
     * Passed to KsVideoPlayConfig.showLandscape on every show.
     */
    private boolean landscape;

    @Override
    public void setAdapterAdInfo(Object adInfo) {
        // Routed through bindAd so an ad set through the generic entry also gets this listener. An
        // argument that is not a KsRewardVideoAd throws ClassCastException.
        bindAd((KsRewardVideoAd) adInfo);
    }

    public RewardVodAd(String posId, boolean landscape) {
        super(posId);
        this.landscape = landscape;
    }

    public void bindAd(KsRewardVideoAd ad){
        // The stored value is read back before use, and the listener is registered only when it is
        // non-null, so bindAd(null) just clears the ad.
        super.setAdapterAdInfo(ad);
        if (getAdapterAdInfo() != null){
            ((KsRewardVideoAd)getAdapterAdInfo()).setRewardAdInteractionListener(this);
        }
    }

    @Override
    public void showRewardVod(Activity activity) {
        // Any failed check returns silently, with no listener callback. hasExpired is always false
        // here, so that term never blocks a show.
        if (activity == null
                || isReleased()
                || !isReady()
                || getAdapterAdInfo() == null
                || hasShown()
                || hasExpired()) {
            return;
        }
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .showLandscape(landscape)
                .build();
        ((KsRewardVideoAd)getAdapterAdInfo()).showRewardVideoAd(activity, config);
        // The flag is raised after the platform call, so a second call returns early at the
        // hasShown check.
        shown = true;
    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    @Override
    public boolean isReady() {
        // Ready only while an ad is bound and the platform reports it as enabled.
        return getAdapterAdInfo() != null && ((KsRewardVideoAd)getAdapterAdInfo()).isAdEnable();
    }

    @Override
    public boolean hasExpired() {
        return false;
    }

    @Override
    public void releaseAdapter() {
        super.releaseAdapter();
        // Runs after the base release, then unbinds the platform ad so isReady and showRewardVod
        // see no ad.
        bindAd(null);
    }

    @Override
    public void onAdClicked() {
        if (getAdListener() != null){
            ((ADSuyiRewardVodAdListener)getAdListener()).onAdClick(this);
        }
    }

    @Override
    public void onPageDismiss() {
        if (getAdListener() != null){
            ((ADSuyiRewardVodAdListener)getAdListener()).onAdClose(this);
        }
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        if (getAdListener() != null){
            ((ADSuyiRewardVodAdListener)getAdListener()).onVideoError(this, new ADSuyiError(code, decode(0, 12, -14474) + extra));
        }
    }

    @Override
    public void onVideoPlayEnd() {
        if (getAdListener() != null){
            ((ADSuyiRewardVodAdListener)getAdListener()).onVideoComplete(this);
        }
    }

    @Override
    public void onVideoPlayStart() {
        // Exposure is reported when playback starts, not when the page opens.
        if (getAdListener() != null){
            ((ADSuyiRewardVodAdListener)getAdListener()).onAdExpose(this);
        }
    }

    @Override
    public void onRewardVerify() {
        if (getAdListener() != null){
            ((ADSuyiRewardVodAdListener)getAdListener()).onReward(this);
        }
    }

    // Decodes the characters DATA[start, end) by XOR with key.
    private static String decode(int start, int end, int key) {
        // Same XOR decode as the other adapters, over this class's own DATA table.
        char[] tmp = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            tmp[i] = (char) (DATA[start + i] ^ key);
        }
        return new String(tmp);
    }
}
