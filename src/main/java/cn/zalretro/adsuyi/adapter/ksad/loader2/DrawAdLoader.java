/*
 * Takes the result of a draw-video request from the KS load manager. Each KsDrawAd is wrapped in a
 * DrawVodAd sized by adSize, and the whole list goes to the ADSuyiDrawVodAdListener in one
 * onAdReceive call. Platform errors and empty results both end in onAdFailed. release frees every
 * wrapped ad and drops the size.
 */
package cn.zalretro.adsuyi.adapter.ksad.loader2;

import cn.zalretro.adsuyi.ad.data.ADSuyiDrawVodAdInfo;
import cn.zalretro.adsuyi.ad.entity.ADSuyiAdSize;
import cn.zalretro.adsuyi.ad.listener.ADSuyiDrawVodAdListener;
import cn.zalretro.adsuyi.adapter.ksad.ads.DrawVodAd;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.ArrayList;
import java.util.List;

public class DrawAdLoader extends KsAdapterBase<ADSuyiDrawVodAdListener> implements KsLoadManager.DrawAdListener {

    /**
     * Copied into each DrawVodAd as it is created, and cleared on release.
     */
    private ADSuyiAdSize adSize;
    /**
     * Kept so release can free exactly the ads handed to the listener.
     */
    private List<ADSuyiDrawVodAdInfo> ads;

    public DrawAdLoader(ADSuyiAdSize adSize, String posId, ADSuyiDrawVodAdListener listener) {
        super(posId, listener);
        this.adSize = adSize;
    }

    @Override
    public void onError(int code, String msg) {
        // Passes the platform's code and message through unchanged.
        onAdFailed(code, msg);
    }

    @Override
    public void onDrawAdLoad(List<KsDrawAd> list) {
        // A null or empty list is reported with the fixed code -20110 and a decoded message, not
        // as a success with zero ads.
        if (list == null || list.isEmpty()){
            onAdFailed(-20110, decode(0, 9, -10796));
            return;
        }
        // With no listener nothing is wrapped, and ads keeps its earlier value.
        if (getAdListener() != null){
            ads = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                DrawVodAd drawAd = new DrawVodAd(getPlatformPosId(), adSize);
                drawAd.bindDrawAd(list.get(i));
                // Every wrapped ad shares the loader's listener, so per-ad events reach the same
                // receiver as the load result.
                drawAd.setAdListener(getAdListener());
                ads.add(drawAd);
            }
            // The listener gets the same list object the loader keeps, so release later frees the
            // ads the listener holds.
            getAdListener().onAdReceive(ads);
        }
    }

    @Override
    public void release() {
        // The base class is released first, then the wrapped ads, whose references are dropped.
        super.release();
        ADSuyiAdUtil.releaseList(ads);
        ads = null;
        adSize = null;
    }

    private static short[] DATA = {23040, -31990, -23728, -29781, -32354, -20316, -18758, -25618, -20562};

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
