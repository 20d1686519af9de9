/*
 * Wraps a Kuaishou full-screen video ad as an ADSuyi full-screen video ad. Binding an ad registers
 * this object as its interaction listener, so SDK callbacks for click, dismissal, play start, play
 * end and play error reach the ADSuyi listener. showFullScreenVod plays the bound ad once, in the
 * orientation chosen at construction, and releaseAdapter unbinds it.
 */
package cn.zalretro.adsuyi.adapter.ksad.ads;

import android.app.Activity;

import cn.zalretro.adsuyi.ad.data.ADSuyiFullScreenVodAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiFullScreenVodAdListener;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

public class KsFullScreenVodAdInfo extends KsAdapterBase implements ADSuyiFullScreenVodAdInfo, KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    private static short[] encodedStrings = {-6150, -6169, -6165, -6163, -6146, -6180, -6160, -6149, -6150, -6209, -6235, -6209};

    /**
     * Passed to the play config when the ad is shown.
     */
    private boolean showLandscape;
    /**
     * Set by the first accepted show request and never cleared, so later show calls are refused.
     */
    private boolean shown;

    public KsFullScreenVodAdInfo(String appId, boolean showLandscape) {
        super(appId);
        this.showLandscape = showLandscape;
    }

    public void bindFullScreenAd(KsFullScreenVideoAd fullScreenAd) {
        // super.setAdapterAdInfo is used because this class's override calls this method; a null
        // ad is stored and no listener is set.
        super.setAdapterAdInfo(fullScreenAd);
        if (getAdapterAdInfo() != null) {
            ((KsFullScreenVideoAd) getAdapterAdInfo()).setFullScreenVideoAdInteractionListener(this);
        }
    }

    @Override
    public void setAdapterAdInfo(Object newAdapterAdInfo) {
        // A non-null object that is not a KsFullScreenVideoAd throws ClassCastException here.
        bindFullScreenAd((KsFullScreenVideoAd) newAdapterAdInfo);
    }

    @Override
    public void showFullScreenVod(Activity activity) {
        // Any failed guard returns silently; hasExpired is always false here, so only the other
        // checks can refuse.
        if (activity == null || isReleased() || !isReady() || getAdapterAdInfo() == null || hasShown() || hasExpired()) {
            return;
        }
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .showLandscape(showLandscape)
                .build();
        ((KsFullScreenVideoAd) getAdapterAdInfo()).showFullScreenVideoAd(activity, config);
        // shown is set once the SDK call returns, whatever the outcome of playback.
        shown = true;
    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    @Override
    public boolean isReady() {
        // Ready needs both a bound ad and the SDK reporting it enabled.
        return getAdapterAdInfo() != null && ((KsFullScreenVideoAd) getAdapterAdInfo()).isAdEnable();
    }

    @Override
    public boolean hasExpired() {
        return false;
    }

    @Override
    public void releaseAdapter() {
        super.releaseAdapter();
        // Unbinding stores null, so isReady turns false and later show calls are refused.
        bindFullScreenAd(null);
    }

    @Override
    public void onAdClicked() {
        if (getAdListener() != null) {
            ((ADSuyiFullScreenVodAdListener) getAdListener()).onAdClick(this);
        }
    }

    @Override
    public void onPageDismiss() {
        if (getAdListener() != null) {
            ((ADSuyiFullScreenVodAdListener) getAdListener()).onAdClose(this);
        }
    }

    @Override
    public void onVideoPlayError(int what, int extra) {
        if (getAdListener() != null) {
            // The error code is what, and the message is a decoded prefix followed by extra.
            ADSuyiError adSuyiError = new ADSuyiError(what, decode(0, 12, -6241) + extra);
            ((ADSuyiFullScreenVodAdListener) getAdListener()).onVideoError(this, adSuyiError);
        }
    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onVideoPlayEnd() {
        if (getAdListener() != null) {
            ((ADSuyiFullScreenVodAdListener) getAdListener()).onVideoComplete(this);
        }
    }

    @Override
    public void onVideoPlayStart() {
        // The start of playback is reported to the listener as the exposure.
        if (getAdListener() != null) {
            ((ADSuyiFullScreenVodAdListener) getAdListener()).onAdExpose(this);
        }
    }

    // 解码混淆的字符串
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

}
