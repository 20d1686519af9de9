/*
 * Takes a full-screen video result from the KS load manager. Only the first ad in the list is
 * wrapped, as a KsFullScreenVodAdInfo with the landscape flag, and it is given to the
 * ADSuyiFullScreenVodAdListener through onAdReceive and then onVideoCache. Errors and empty
 * results end in onAdFailed, and release frees the single wrapped ad.
 */
package cn.zalretro.adsuyi.adapter.ksad.loader2;

import cn.zalretro.adsuyi.ad.listener.ADSuyiFullScreenVodAdListener;
import cn.zalretro.adsuyi.adapter.ksad.ads.KsFullScreenVodAdInfo;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.List;

public class FullScreenVodLoader extends KsAdapterBase<ADSuyiFullScreenVodAdListener> implements KsLoadManager.FullScreenVideoAdListener {

    /**
     * Handed to the wrapper, which uses it when the video is shown.
     */
    private boolean landscape;
    /**
     * Holds only the ad from the latest successful load; extra ads in the list are not kept.
     */
    private KsFullScreenVodAdInfo fullScreenAd;

    public FullScreenVodLoader(String posId, ADSuyiFullScreenVodAdListener listener, boolean landscape) {
        super(posId, listener);
        this.landscape = landscape;
    }

    @Override
    public void onError(int code, String msg) {
        onAdFailed(code, msg);
    }

    @Override
    public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
        if (list == null || list.isEmpty()){
            // A null or empty list becomes failure code -20110 with a decoded message.
            onAdFailed(-20110, decode(0, 9, 20236));
            return;
        }
        if (getAdListener() != null){
            fullScreenAd = new KsFullScreenVodAdInfo(getPlatformPosId(), landscape);
            // Only index 0 is used; a list of three ads still produces one wrapper.
            fullScreenAd.bindFullScreenAd(list.get(0));
            fullScreenAd.setAdListener(getAdListener());
            // Receive is reported before cache, so the listener already holds the ad when the
            // cache event arrives.
            getAdListener().onAdReceive(fullScreenAd);
            getAdListener().onVideoCache(fullScreenAd);
        }
    }

    @Override
    public void onRequestResult(int i) {

    }

    @Override
    public void release() {
        super.release();
        // Frees the wrapper and drops it after the base release.
        if (fullScreenAd != null){
            fullScreenAd.release();
            fullScreenAd = null;
        }
    }

    private static short[] DATA = {-16168, 6610, 14728, 4467, 6982, 10876, 11362, 310, 13686};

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
