package cn.zalretro.adsuyi.adapter.admobile.loader;

import cn.zalretro.adsuyi.ad.ADSuyiSplashAd;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterLoader;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterParams;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.ad.widget.ADSuyiSplashAdContainer;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

/**
 * 自有平台的开屏广告加载：在应用的开屏视图里放一个开屏容器，由 SplashAdLoader 请求并展示
 */
public class AdmobileSplashAdapterLoader implements ADSuyiAdapterLoader<ADSuyiSplashAd, ADSuyiSplashAdListener> {

    private SplashAdLoader loader;

    @Override
    public void loadAd(ADSuyiSplashAd ad, ADSuyiAdapterParams params, ADSuyiSplashAdListener listener) {
        if (ADSuyiAdUtil.isReleased(ad) || ad.getContainer() == null || params == null || params.getPlatform() == null
                || params.getPlatformPosId() == null || listener == null) {
            return;
        }
        ADSuyiSplashAdContainer container = new ADSuyiSplashAdContainer(ad.getContainer().getContext());
        ADSuyiViewUtil.addAdViewToAdContainer(ad.getContainer(), container);
        // 开屏没有视频：自动播放、静音
        loader = new SplashAdLoader(container, true, params.getPlatformPosId().getPlatformPosId(), true, true,
                params.getPlatform().getAppId(), listener);
        loader.load();
    }

    @Override
    public void onResumed() {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void release() {
        if (loader != null) {
            loader.release();
            loader = null;
        }
    }
}
