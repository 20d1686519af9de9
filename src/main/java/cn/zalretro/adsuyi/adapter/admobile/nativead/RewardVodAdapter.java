/*
 * Wraps a loaded IAdmNativeRewardAd as a rewarded video. showRewardVod starts playback at most
 * once, first registering this adapter as the reward listener so the ad's click, exposure, close,
 * reward, completion and error callbacks are forwarded to the ADSuyi listener.
 */
package cn.zalretro.adsuyi.adapter.admobile.nativead;

import zalverio.library.ad.listener.IAdmobileRewardListener;
import zalverio.library.ad.model.IAdmNativeRewardAd;

import android.app.Activity;

import cn.zalretro.adsuyi.ad.data.ADSuyiRewardVodAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiRewardVodAdListener;

/**
 * 激励视频适配器
 */
public class RewardVodAdapter extends AdmobileBaseAdapter<ADSuyiRewardVodAdListener, IAdmNativeRewardAd> implements IAdmobileRewardListener, ADSuyiRewardVodAdInfo {
    /**
     * Encoded characters of the video error message, read by decodeString with one key.
     */
    private static short[] STRING_DATA = {-9533, -9512, -9507, -9512, -9511, -9535, -9512};
    /**
     * Set on the first successful show and never reset, so later showRewardVod calls do nothing.
     */
    private boolean shown;               //是否已经显示

    public RewardVodAdapter(String posId) {
        super(posId);
    }

    @Override
    public void showRewardVod(Activity activity) {
        // With isReady always true and hasExpired always false as defined here, a show needs an
        // activity, an unreleased adapter holding an ad, and no earlier show.
        if (activity != null
                && !isReleased()
                && isReady()
                && !hasShown()
                && !hasExpired()
                && getAdapterAdInfo() != null) {
            // Marked shown before playback starts, and the listener is registered before
            // startRewardVod so callbacks raised during start reach this adapter.
            shown = true;
            getAdapterAdInfo().registerRewardListener(this);
            getAdapterAdInfo().startRewardVod(activity);
        }
    }

    @Override
    public boolean hasShown() {
        return shown;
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
    public void onAdReward() {
        if (getAdListener() != null) {
            getAdListener().onReward(this);
        }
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
            // Error code -1 with a fixed decoded message, since this callback carries no error
            // detail.
            getAdListener().onVideoError(this, new ADSuyiError(-1, decodeString(0, 7, -9546)));
        }
    }

    @Override
    public void onVideoSkip() {

    }

    @Override
    public IAdmNativeRewardAd getAdmNativeRewardAd() {
        // Returns the wrapped ad as held by the base adapter, without a null check.
        return getAdapterAdInfo();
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
     * 按异或解码STRING_DATA中的一段字符
     */
    private static String decodeString(int start, int end, int key) {
        // Each output char is STRING_DATA[start + i] XOR key for i from 0 to end - start - 1; end
        // must stay within the array.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (STRING_DATA[start + i] ^ key);
        }
        return new String(chars);
    }

}
