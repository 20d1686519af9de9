/*
 * Takes a feed-ad result from the KS load manager. Each KsFeedAd is wrapped in a FeedAd carrying
 * slotId, the platform position id and the landscape flag, and the list goes to the
 * ADSuyiNativeAdListener in one onAdReceive call. Errors and empty results end in onAdFailed.
 * release frees the wrapped list.
 */
package cn.zalretro.adsuyi.adapter.ksad.loader2;

import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.adapter.ksad.ads.FeedAd;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.ArrayList;
import java.util.List;

public class FeedAdLoader extends KsAdapterBase<ADSuyiNativeAdListener> implements KsLoadManager.FeedAdListener {

    private String slotId;
    /**
     * Forwarded unchanged to every FeedAd built from this load.
     */
    private boolean landscape;
    /**
     * The same list given to the listener, kept so release can free it.
     */
    private List<ADSuyiNativeAdInfo> ads;

    public FeedAdLoader(String slotId, boolean landscape, String posId, ADSuyiNativeAdListener listener) {
        super(posId, listener);
        this.slotId = slotId;
        this.landscape = landscape;
    }

    @Override
    public void onError(int code, String msg) {
        onAdFailed(code, msg);
    }

    @Override
    public void onFeedAdLoad(List<KsFeedAd> list) {
        // A null or empty list becomes failure code -20110 with a decoded message.
        if (list == null || list.isEmpty()){
            onAdFailed(-20110, decode(0, 9, 32019));
            return;
        }
        // With no listener nothing is wrapped, and ads keeps its earlier value.
        if (getAdListener() != null){
            ads = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                FeedAd ad = new FeedAd(slotId, getPlatformPosId(), landscape);
                ad.setAdapterAdInfo(list.get(i));
                // Each wrapped ad reports to the loader's listener.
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

    private static short[] DATA = {-3385, 11213, 2967, 9068, 10585, 6243, 7805, 13097, 1897};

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
