package cn.zalretro.adsuyi.adapter.gdt.loader;

import cn.zalretro.adsuyi.ad.ADSuyiSplashAd;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterLoader;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterParams;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.adapter.gdt.splash.GdtSplashAdListener;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import com.qq.e.ads.splash.SplashAD;

/**
 * Loads a splash ad from GDT for the aggregator and shows it in the aggregator's splash container.
 */
public class GdtSplashAdLoader implements ADSuyiAdapterLoader<ADSuyiSplashAd, ADSuyiSplashAdListener> {

    private GdtSplashAdListener gdtListener;

    @Override
    public void loadAd(ADSuyiSplashAd ad, ADSuyiAdapterParams params, ADSuyiSplashAdListener listener) {
        if (ADSuyiAdUtil.isReleased(ad) || params == null || params.getPlatform() == null
                || params.getPlatformPosId() == null || listener == null) {
            return;
        }
        String gdtPosId = params.getPlatformPosId().getPlatformPosId();
        gdtListener = new GdtSplashAdListener(ad, gdtPosId, listener);
        // 0: GDT's own limit on the fetch; the aggregator keeps its own timeout
        new SplashAD(ad.getActivity(), params.getPlatform().getAppId(), gdtPosId, gdtListener, 0)
                .fetchAndShowIn(ad.getContainer());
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
