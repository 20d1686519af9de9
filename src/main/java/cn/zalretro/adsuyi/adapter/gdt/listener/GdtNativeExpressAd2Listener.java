/*
 * Collects a batch of express ads from the ad SDK and reports them only after every item has
 * finished rendering. onLoadSuccess wraps each loaded ad in an info whose render callbacks feed
 * onItemRendered. onItemRendered counts finished renders against the batch size and moves
 * successes from the pending list to the success list. On the last render it hands the success
 * list to the listener or reports a failure. Empty loads and onNoAD go straight to onAdFailed, and
 * release frees both lists.
 */
package cn.zalretro.adsuyi.adapter.gdt.listener;

import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.adapter.gdt.adinfo.GdtNativeExpressAdInfo;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeExpressAd2Listener extends GdtBaseAdListener<ADSuyiNativeAdListener>
        implements NativeExpressAD2.AdLoadListener {
    private static short[] encodedStrings = {-4660, 13510, 5276, 15463, 13906, 1896, 374, 11298, 6242};

    private String posId;

    /**
     * count is the batch size and currIndex the number of render callbacks seen so far; the batch
     * is settled once currIndex reaches count.
     */
    private int count;
    private int currIndex;
    /**
     * successList holds rendered infos and is the very list passed to onAdReceive, so release
     * later frees what the listener received.
     */
    private List<ADSuyiNativeAdInfo> successList;
    /**
     * pendList holds infos still waiting to render or that failed; it is released once the batch
     * settles.
     */
    private List<ADSuyiNativeAdInfo> pendList;

    public GdtNativeExpressAd2Listener(String posId, String platformPosId, ADSuyiNativeAdListener listener) {
        super(platformPosId, listener);
        this.posId = posId;
    }

    @Override
    public void onLoadSuccess(List<NativeExpressADData2> ads) {
        if (ads != null && !ads.isEmpty()) {
            if (getAdListener() != null) {
                pendList = new ArrayList<>();
                successList = new ArrayList<>();
                count = ads.size();
                for (int i = 0; i < ads.size(); i++) {
                    // The anonymous subclass routes each info's render result back into
                    // onItemRendered with the info itself.
                    GdtNativeExpressAdInfo gdtNativeExpressAdInfo = new GdtNativeExpressAdInfo(posId, getPlatformPosId()) {
                        @Override
                        public void onRenderSuccess() {
                            onItemRendered(true, this);
                        }

                        @Override
                        public void onRenderFail() {
                            onItemRendered(false, this);
                        }
                    };
                    // The info is added to pendList before its data is set, so onItemRendered can
                    // move it whenever its render result arrives.
                    pendList.add(gdtNativeExpressAdInfo);
                    gdtNativeExpressAdInfo.setAdListener(getAdListener());
                    gdtNativeExpressAdInfo.setAdData(ads.get(i));
                }
            }
        } else {
            onAdFailed(-20110, decode(0, 9, 25112));
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        onAdFailed(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void release() {
        super.release();
        ADSuyiAdUtil.releaseList(successList);
        successList = null;
        ADSuyiAdUtil.releaseList(pendList);
        pendList = null;
    }

    /**
     * Every render callback advances currIndex, success or not. Only a successful, unreleased
     * item, while both lists exist, moves to successList. For example, with 3 ads where the second
     * fails, the third callback makes currIndex 3 and onAdReceive gets 2 infos.
     */
    private void onItemRendered(boolean isSuccess, GdtNativeExpressAdInfo adInfo) {
        currIndex++;
        if (isSuccess
                && adInfo != null
                && !adInfo.isReleased()
                && successList != null
                && pendList != null) {
            pendList.remove(adInfo);
            successList.add(adInfo);
        }
        // If nothing rendered successfully, a failure is reported instead; the pending
        // items are released either way.
        if (currIndex >= count) {
            if (getAdListener() != null) {
                if (successList != null && successList.size() > 0) {
                    getAdListener().onAdReceive(successList);
                } else {
                    onAdFailed(-20110, decode(0, 9, 25112));
                }
            }
            // This runs even when no listener is set, so the leftover failed or pending infos are
            // always freed at the end of a batch.
            ADSuyiAdUtil.releaseList(pendList);
            pendList = null;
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
