/*
 * Takes a content-alliance entry element from the KS load manager, wraps it in one EntryElementAd
 * tied to slotId and the platform position id, and hands it to the
 * ADSuyiContentAllianceAdListener. A null element or a platform error ends in onAdFailed. release
 * frees the held ad.
 */
package cn.zalretro.adsuyi.adapter.ksad.loader2;

import cn.zalretro.adsuyi.ad.listener.ADSuyiContentAllianceAdListener;
import cn.zalretro.adsuyi.adapter.ksad.ads.EntryElementAd;

import com.kwad.sdk.api.KsEntryElement;
import com.kwad.sdk.api.KsLoadManager;

public class EntryElementLoader extends KsAdapterBase<ADSuyiContentAllianceAdListener> implements KsLoadManager.EntryElementListener {

    /**
     * Given to each EntryElementAd this loader creates.
     */
    private String slotId;
    /**
     * Only the most recent wrapped ad is held, and only it is freed on release.
     */
    private EntryElementAd entryAd;

    public EntryElementLoader(String slotId, String posId, ADSuyiContentAllianceAdListener listener) {
        super(posId, listener);
        this.slotId = slotId;
    }

    @Override
    public void onError(int code, String msg) {
        onAdFailed(code, msg);
    }

    @Override
    public void onEntryLoad(Object entryElement) {
        // The platform passes an Object, and a value that is not a KsEntryElement throws
        // ClassCastException here.
        handleElement((KsEntryElement) entryElement);
    }

    public void handleElement(KsEntryElement entryElement) {
        // A null element is reported with code -20110 and a decoded message.
        if (null == entryElement) {
            onAdFailed(-20110, decode(0, 9, 6430));
            return;
        }
        // Without a listener no wrapper is built and entryAd keeps its earlier value.
        if (getAdListener() != null){
            entryAd = new EntryElementAd(slotId, getPlatformPosId());
            entryAd.setAdapterAdInfo(entryElement);
            entryAd.setAdListener(getAdListener());
            getAdListener().onAdReceive(entryAd);
        }
    }

    @Override
    public void release() {
        // Releases the base class first, then the wrapped ad if one was built.
        super.release();
        if (entryAd != null) {
            entryAd.release();
        }
        entryAd = null;
    }

    private static short[] DATA = {-26934, 20416, 28570, 18273, 19796, 31854, 31344, 22308, 25444};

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
