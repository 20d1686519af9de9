/*
 * Adapts a native reward video ad to the full-screen video interface. showFullScreenVod checks its
 * guards, marks the ad as shown, registers this object as the reward listener and starts playback.
 * The platform's click, exposure, close, completion and error callbacks are then forwarded to the
 * ADSuyi listener. isReady always returns true and hasExpired always returns false, so only a null
 * activity, a released adapter, an earlier show or a null ad can block showing.
 */
package cn.zalretro.adsuyi.adapter.admobile.nativead;

import zalverio.library.ad.listener.IAdmobileRewardListener;
import zalverio.library.ad.model.IAdmNativeRewardAd;

import android.app.Activity;

import cn.zalretro.adsuyi.ad.data.ADSuyiFullScreenVodAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiFullScreenVodAdListener;

public class AdmobileFullScreenVodAd extends AdmobileBaseAdapter<ADSuyiFullScreenVodAdListener, IAdmNativeRewardAd> implements IAdmobileRewardListener,
        ADSuyiFullScreenVodAdInfo {

    private boolean adShown;

    public AdmobileFullScreenVodAd(String placementId) {
        super(placementId);
    }

    @Override
    public void showFullScreenVod(Activity activity) {
        // If any guard fails, the call does nothing and reports nothing. adShown is set before the
        // listener is registered, so a second call is refused even if playback never starts.
        if (!(activity == null || !isReady() || isReleased() || hasShown() || hasExpired() || getAdapterAdInfo() == null)) {
            adShown = true;
            getAdapterAdInfo().registerRewardListener(this);
            getAdapterAdInfo().startRewardVod(activity);
        }
    }

    @Override
    public boolean hasShown() {
        return adShown;
    }

    @Override
    public boolean hasExpired() {
        return false;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Reward and skip events are received here but not passed on to the ADSuyi listener.
     */
    @Override
    public void onAdReward() {

    }

    @Override
    public void onAdClick() {
        if (getAdListener() != null) {
            getAdListener().onAdClick(this);
        }
    }

    @Override
    public void onAdExposure() {
        if (getAdListener() != null) {
            getAdListener().onAdExpose(this);
        }
    }

    @Override
    public void onAdClose() {
        if (getAdListener() != null) {
            getAdListener().onAdClose(this);
        }
    }

    @Override
    public void onVideoSkip() {

    }

    @Override
    public void onVideoCompleted() {
        if (getAdListener() != null) {
            getAdListener().onVideoComplete(this);
        }
    }

    @Override
    public void onVideoError() {
        if (getAdListener() != null) {
            // The error always carries code -1 and a message built from the seven stored shorts
            // XORed with the key.
            getAdListener().onVideoError(this, new ADSuyiError(-1,decode(0,7,-14735)));
        }
    }

    @Override
    public IAdmNativeRewardAd getAdmNativeRewardAd() {
        return getAdapterAdInfo();
    }
    private static short[] encoded = {-14844,-14817,-14822,-14817,-14818,-14842,-14817,};
    private static String decode(int start,int end,int key) {
        char[] chars = new char[end-start];
        for(int i = 0;i<(end-start);i++) {
            chars[i] = (char)(encoded[start+i]^key);
        }
        return new String(chars);
    }


}
