/*
 * Takes a native-ad result from the KS load manager. Each KsNativeAd is wrapped in a
 * KsNativeFeedAdInfo with the autoPlay flag, and the list goes to the ADSuyiNativeAdListener in
 * one onAdReceive call. Errors and empty results end in onAdFailed, and release frees the wrapped
 * list.
 */
package cn.zalretro.adsuyi.adapter.ksad.loader2;

import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.adapter.ksad.ads.KsNativeFeedAdInfo;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader extends KsAdapterBase<ADSuyiNativeAdListener> implements KsLoadManager.NativeAdListener {

    /**
     * Passed to every wrapper built from this load.
     */
    private boolean autoPlay;
    /**
     * The same list given to the listener, kept so release can free it.
     */
    private List<ADSuyiNativeAdInfo> ads;

    public NativeAdLoader(boolean autoPlay, String posId, ADSuyiNativeAdListener listener) {
        super(posId, listener);
        this.autoPlay = autoPlay;
    }

    @Override
    public void onError(int code, String msg) {
        onAdFailed(code, msg);
    }

    @Override
    public void onNativeAdLoad(List<KsNativeAd> list) {
        // A null or empty list becomes failure code -20110 with a decoded message.
        if (list == null || list.isEmpty()){
            onAdFailed(-20110, decode(0, 9, -24805));
            return;
        }
        // With no listener nothing is wrapped, and ads keeps its earlier value.
        if (getAdListener() != null){
            ads = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                KsNativeFeedAdInfo ad = new KsNativeFeedAdInfo(getPlatformPosId(), autoPlay);
                // bindNativeAd attaches the platform ad before the listener is set on the wrapper.
                ad.bindNativeAd(list.get(i));
                ad.setAdListener(getAdListener());
                ads.add(ad);
            }
            getAdListener().onAdReceive(ads);
        }
    }

    @Override
    public void release() {
        // Base release runs first, then ADSuyiAdUtil frees each wrapped ad, and the reference is
        // dropped.
        super.release();
        ADSuyiAdUtil.releaseList(ads);
        ads = null;
    }

    private static short[] DATA = {4303, -13883, -5729, -16028, -13487, -1429, -907, -11999, -6815};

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
