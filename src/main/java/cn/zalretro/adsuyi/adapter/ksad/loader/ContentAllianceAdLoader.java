/*
 * Adapts a content-alliance ad request to the KS SDK's entry-element loading. loadAd checks the
 * ad, the adapter params and the listener, and returns without any callback if a check fails. It
 * then turns the platform position id into a numeric entry id. A result of 0 is reported through
 * onAdFailed. Otherwise loadEntryElement builds a scene and hands an EntryElementLoader to the
 * SDK, and that loader carries on with the listener. The lifecycle hooks do nothing.
 */
package cn.zalretro.adsuyi.adapter.ksad.loader;

import android.app.Activity;

import cn.zalretro.adsuyi.ad.ADSuyiContentAllianceAd;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterLoader;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterParams;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiContentAllianceAdListener;
import cn.zalretro.adsuyi.adapter.ksad.loader2.EntryElementLoader;
import cn.zalretro.adsuyi.adapter.ksad.util.PosIdParser;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

/**
 * 内容联盟广告加载器
 */

public class ContentAllianceAdLoader implements ADSuyiAdapterLoader<ADSuyiContentAllianceAd, ADSuyiContentAllianceAdListener> {

    private EntryElementLoader entryElementCallback;

    @Override
    public void loadAd(ADSuyiContentAllianceAd ad, ADSuyiAdapterParams adapterParams, ADSuyiContentAllianceAdListener listener) {
        // The early returns here and in the next two checks end the request silently, so the
        // listener gets neither success nor failure.
        if (ad.isReleased()) return;
        if (adapterParams == null || adapterParams.getPlatform() == null || adapterParams.getPlatformPosId() == null) return;
        if (listener == null) return;
        String adPositionId = adapterParams.getPlatformPosId().getPlatformPosId();
        long entryElementId = PosIdParser.parsePosId(adPositionId);
        // A parsed id of 0 is treated as unusable and reported with error code -1, together with
        // the raw position id.
        if (entryElementId == 0) {
            listener.onAdFailed(ADSuyiError.createErrorDesc(decode(0, 4, 15960),
                    adPositionId, -1, decode(4, 13, 9290)));
            return;
        }
        loadEntryElement(adapterParams.getPosId(), ad.getActivity(), entryElementId, adPositionId, listener);
    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void release() {

    }

    private void loadEntryElement(String posId, final Activity activity, long entryId, String adPositionId, ADSuyiContentAllianceAdListener listener) {
        final KsScene scene = new KsScene.Builder(entryId).build();
        // Kept in a field so the loader holds a reference to the callback while the SDK load is
        // running; each new load replaces the previous one.
        entryElementCallback = new EntryElementLoader(posId, adPositionId, listener);
        KsAdSDK.getLoadManager().loadEntryElement(scene, entryElementCallback, false);
    }

    private static short[] encodedStrings = { 15923, 15915, 15929, 15932, 31285, 28672, 27399, 9219, 9230, -21079,
            17370, 32123, -22161 };

    /** The failure message of a position id that is not a number, for the loaders of this package. */
    static String posIdNotNumberMessage() {
        // Uses the same range and key as the failure description in loadAd, so both produce
        // identical text.
        return decode(4, 13, 9290);
    }

    /**
     * Decodes [start, end) of this class's table by XOR with key; the range must lie within the 13
     * entries.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];

        for (int index = 0; index < end - start; ++index) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }

        return new String(chars);
    }
}
