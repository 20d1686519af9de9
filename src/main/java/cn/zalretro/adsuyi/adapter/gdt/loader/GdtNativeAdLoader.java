package cn.zalretro.adsuyi.adapter.gdt.loader;

import android.app.Activity;

import cn.zalretro.adsuyi.ad.ADSuyiNativeAd;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterLoader;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterParams;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.adapter.gdt.listener.GdtBaseAdListener;
import cn.zalretro.adsuyi.adapter.gdt.listener.GdtNativeExpressAd2Listener;
import cn.zalretro.adsuyi.adapter.gdt.listener.GdtNativeExpressAdListener;
import cn.zalretro.adsuyi.adapter.gdt.listener.GdtNativeUnifiedAdListener;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;

/**
 * Loads native ads from GDT for the aggregator: self-rendered ads for a self-render position, otherwise
 * express ads (render type 2: the second express form). The results reach the aggregator's listener
 * through the GDT listeners.
 */
public class GdtNativeAdLoader implements ADSuyiAdapterLoader<ADSuyiNativeAd, ADSuyiNativeAdListener> {

    private GdtBaseAdListener<ADSuyiNativeAdListener> gdtListener;

    @Override
    public void loadAd(ADSuyiNativeAd ad, ADSuyiAdapterParams params, ADSuyiNativeAdListener listener) {
        if (ADSuyiAdUtil.isReleased(ad) || params == null || params.getPlatform() == null
                || params.getPlatformPosId() == null || listener == null) {
            return;
        }
        Activity activity = ad.getActivity();
        String appId = params.getPlatform().getAppId();
        ADSuyiPlatformPosId platformPosId = params.getPlatformPosId();
        String gdtPosId = platformPosId.getPlatformPosId();
        if (platformPosId.isSelfRender()) {
            GdtNativeUnifiedAdListener unifiedListener = new GdtNativeUnifiedAdListener(ad, gdtPosId, listener);
            gdtListener = unifiedListener;
            new NativeUnifiedAD(activity, appId, gdtPosId, unifiedListener).loadData(params.getCount());
        } else if (platformPosId.getRenderType() == 2) {
            GdtNativeExpressAd2Listener express2Listener = new GdtNativeExpressAd2Listener(params.getPosId(), gdtPosId, listener);
            gdtListener = express2Listener;
            new NativeExpressAD2(activity, appId, gdtPosId, express2Listener).loadAd(params.getCount());
        } else {
            GdtNativeExpressAdListener expressListener = new GdtNativeExpressAdListener(params.getPosId(), gdtPosId, listener);
            gdtListener = expressListener;
            new NativeExpressAD(activity, appId, gdtPosId, expressListener).loadAD(params.getCount());
        }
    }

    @Override
    public void onResumed() {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void release() {
        if (gdtListener != null) {
            gdtListener.release();
            gdtListener = null;
        }
    }
}
