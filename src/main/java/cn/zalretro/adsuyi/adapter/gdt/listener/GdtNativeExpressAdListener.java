/*
 * Adapts the SDK's express ad views to native ad infos and relays their lifecycle events.
 * onADLoaded wraps every returned view in a GdtNativeExpressViewInfo, keeps them in adInfos and
 * hands the whole list to the listener at once, without waiting for rendering. Later
 * render-failure, exposure, click and close callbacks map the SDK view back to its info through
 * adInfos and forward the event. Callbacks for render success, overlays and leaving the
 * application do nothing.
 */
package cn.zalretro.adsuyi.adapter.gdt.listener;

import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.adapter.gdt.adinfo.GdtNativeExpressViewInfo;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeExpressAdListener extends GdtBaseAdListener<ADSuyiNativeAdListener> implements NativeExpressAD.NativeExpressADListener {
    private static short[] encodedStrings = {20511, -30443, -22193, -32332, -29823, -17733, -17243, -28175, -23119, 14165, 14158,
            14155, 14158, 14159, 14167, 14158};

    private String posId;
    /**
     * These are the infos from the latest onADLoaded; they act as the lookup table for later view
     * callbacks and are what release frees.
     */
    private List<ADSuyiNativeAdInfo> adInfos;

    public GdtNativeExpressAdListener(String posId, String platformPosId, ADSuyiNativeAdListener listener) {
        super(platformPosId, listener);
        this.posId = posId;
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> ads) {
        if (ads != null && !ads.isEmpty()) {
            if (getAdListener() != null) {
                // A new list replaces any earlier one, so views from a previous load no longer
                // match in the callbacks.
                adInfos = new ArrayList<>();
                for (int i = 0; i < ads.size(); i++) {
                    GdtNativeExpressViewInfo gdtNativeExpressViewInfo
                            = new GdtNativeExpressViewInfo(posId, getPlatformPosId());
                    gdtNativeExpressViewInfo.setAdData(ads.get(i));
                    gdtNativeExpressViewInfo.setAdListener(getAdListener());
                    adInfos.add(gdtNativeExpressViewInfo);
                }
                // Infos are delivered before rendering finishes; a render failure is reported
                // separately through onRenderFail.
                getAdListener().onAdReceive(adInfos);
            }
        } else {
            // A null or empty list is reported as a failure with code -20110 and a message decoded
            // from the first nine entries.
            onAdFailed(-20110, decode(0, 9, -8245));
        }
    }

    /**
     * A successful render needs no report, since the info was already delivered in onADLoaded.
     */
    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        if (getAdListener() != null) {
            // This finds the info wrapping this view. A view that matches nothing in adInfos
            // produces no event.
            ADSuyiNativeAdInfo adInfo = ADSuyiAdUtil.getAdInfoWithAdapterAdInfo(adInfos, nativeExpressADView);
            if (adInfo != null) {
                // Render failures always carry code -1 and the message from entries 9 to 15,
                // regardless of the SDK's cause.
                getAdListener().onRenderFailed(adInfo, new ADSuyiError(-1, decode(9, 16, 14112)));
            }
        }
    }

    /**
     * Like the click and close callbacks below, this forwards the event only when both a listener
     * and a matching info exist.
     */
    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        if (getAdListener() != null) {
            ADSuyiNativeAdInfo adInfo = ADSuyiAdUtil.getAdInfoWithAdapterAdInfo(adInfos, nativeExpressADView);
            if (adInfo != null) {
                getAdListener().onAdExpose(adInfo);
            }
        }
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        if (getAdListener() != null) {
            ADSuyiNativeAdInfo adInfo = ADSuyiAdUtil.getAdInfoWithAdapterAdInfo(adInfos, nativeExpressADView);
            if (adInfo != null) {
                getAdListener().onAdClick(adInfo);
            }
        }
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        if (getAdListener() != null) {
            ADSuyiNativeAdInfo adInfo = ADSuyiAdUtil.getAdInfoWithAdapterAdInfo(adInfos, nativeExpressADView);
            if (adInfo != null) {
                getAdListener().onAdClose(adInfo);
            }
        }
    }

    /**
     * This callback and the two overlay callbacks are accepted but not forwarded.
     */
    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    /**
     * The SDK's own error code and message are passed through unchanged.
     */
    @Override
    public void onNoAD(AdError adError) {
        onAdFailed(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void release() {
        super.release();
        ADSuyiAdUtil.releaseList(adInfos);
        adInfos = null;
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
