/*
 * Converts loaded unified native ad data into GdtNativeUnifiedAdInfo objects tied to the owning
 * ADSuyiNativeAd, from which they also take its mute setting. onADLoaded builds and delivers the
 * list only while a listener is set and the owning ad is not released. release drops the ad
 * reference and frees the infos. releaseAdInfos frees only each info's ad data and leaves the list
 * in place.
 */
package cn.zalretro.adsuyi.adapter.gdt.listener;

import cn.zalretro.adsuyi.ad.ADSuyiNativeAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.adapter.gdt.adinfo.GdtNativeUnifiedAdInfo;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeUnifiedAdListener extends GdtBaseAdListener<ADSuyiNativeAdListener> implements NativeADUnifiedListener {
    private static short[] encodedStrings = {21160, -29790, -21512, -31997, -30410, -18420, -16878, -27834, -22778};

    /**
     * The owning ad is consulted for its release state and mute flag and is passed to each info;
     * release sets it to null.
     */
    private ADSuyiNativeAd nativeAd;

    private List<ADSuyiNativeAdInfo> adInfos;

    public GdtNativeUnifiedAdListener(ADSuyiNativeAd ad, String platformPosId, ADSuyiNativeAdListener listener) {
        super(platformPosId, listener);
        this.nativeAd = ad;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> ads) {
        if (ads != null && !ads.isEmpty()) {
            // If the owning ad has already been released, a load that finishes late creates and
            // delivers nothing.
            if (getAdListener() != null && !ADSuyiAdUtil.isReleased(nativeAd)) {
                adInfos = new ArrayList<>();
                for (int i = 0; i < ads.size(); i++) {
                    NativeUnifiedADData ad = ads.get(i);
                    // Null entries are skipped, so the delivered list can be shorter than the
                    // loaded one.
                    if (ad != null) {
                        GdtNativeUnifiedAdInfo adInfo = new GdtNativeUnifiedAdInfo(nativeAd.isMute(), getPlatformPosId(), nativeAd);
                        adInfo.setAdData(ad);
                        adInfo.setAdListener(getAdListener());
                        adInfos.add(adInfo);
                    }
                }
                // If every entry was null, an empty list is delivered here rather than a failure.
                getAdListener().onAdReceive(adInfos);
            }
        } else {
            // Only a null or empty list from the SDK counts as a load failure.
            onAdFailed(-20110, decode(0, 9, -8836));
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        onAdFailed(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void release() {
        super.release();
        nativeAd = null;
        ADSuyiAdUtil.releaseList(adInfos);
        adInfos = null;
    }

    /**
     * Only GdtNativeUnifiedAdInfo entries have their SDK data released; the infos stay in adInfos,
     * so release can still free them. An exception stops the loop and is printed, so later items
     * keep their data.
     */
    public void releaseAdInfos() {
        if (adInfos != null && adInfos.size() > 0) {
            try {
                for (int i = 0; i < adInfos.size(); i++) {
                    ADSuyiNativeAdInfo adInfo = adInfos.get(i);
                    if (adInfo != null && adInfo instanceof GdtNativeUnifiedAdInfo) {
                        GdtNativeUnifiedAdInfo unifiedAdInfo = (GdtNativeUnifiedAdInfo) adInfo;
                        unifiedAdInfo.releaseAdData();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // XOR-decodes the characters of encodedStrings in [start, end) with the given key
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

}
