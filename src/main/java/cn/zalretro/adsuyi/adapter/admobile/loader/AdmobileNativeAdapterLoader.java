package cn.zalretro.adsuyi.adapter.admobile.loader;

import cn.zalretro.adsuyi.ad.ADSuyiNativeAd;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterLoader;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterParams;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

/**
 * 自有平台的信息流广告加载：自渲染的广告位用 NativeFeedAdLoader，其余由模板渲染（NativeExpressAdLoader，
 * 样式取平台广告位的名字）；视频自动播放，按应用的参数静音
 */
public class AdmobileNativeAdapterLoader implements ADSuyiAdapterLoader<ADSuyiNativeAd, ADSuyiNativeAdListener> {

    private AdmobileAdLoader<?, ?> loader;

    @Override
    public void loadAd(ADSuyiNativeAd ad, ADSuyiAdapterParams params, ADSuyiNativeAdListener listener) {
        if (ADSuyiAdUtil.isReleased(ad) || params == null || params.getPlatform() == null
                || params.getPlatformPosId() == null || listener == null) {
            return;
        }
        ADSuyiPlatformPosId platformPosId = params.getPlatformPosId();
        String appId = params.getPlatform().getAppId();
        if (platformPosId.isSelfRender()) {
            loader = new NativeFeedAdLoader(true, platformPosId.getPlatformPosId(), params.getCount(), true, ad.isMute(),
                    appId, listener);
        } else {
            loader = new NativeExpressAdLoader(true, platformPosId.getPlatformPosId(), params.getCount(), true, ad.isMute(),
                    appId, listener, ad.getLocalExtraParams(), platformPosId.getName());
        }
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
