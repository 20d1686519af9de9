package cn.zalretro.adsuyi.adapter.ksad.loader;

import cn.zalretro.adsuyi.ad.ADSuyiNativeAd;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterLoader;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterParams;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.adapter.ksad.loader2.FeedAdLoader;
import cn.zalretro.adsuyi.adapter.ksad.loader2.KsAdapterBase;
import cn.zalretro.adsuyi.adapter.ksad.loader2.NativeAdLoader;
import cn.zalretro.adsuyi.adapter.ksad.util.PosIdParser;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

/**
 * 快手信息流广告加载器：自渲染的广告位加载原生广告（NativeAdLoader），其余加载模板信息流广告（FeedAdLoader）；
 * 视频按应用的参数静音
 */
public class KsNativeAdapterLoader implements ADSuyiAdapterLoader<ADSuyiNativeAd, ADSuyiNativeAdListener> {

    private KsAdapterBase<ADSuyiNativeAdListener> loader;

    @Override
    public void loadAd(ADSuyiNativeAd ad, ADSuyiAdapterParams params, ADSuyiNativeAdListener listener) {
        if (ADSuyiAdUtil.isReleased(ad) || params == null || params.getPlatform() == null
                || params.getPlatformPosId() == null || listener == null) {
            return;
        }
        String ksPosId = params.getPlatformPosId().getPlatformPosId();
        boolean selfRender = params.getPlatformPosId().isSelfRender();
        NativeAdLoader nativeAdLoader = selfRender ? new NativeAdLoader(!ad.isMute(), ksPosId, listener) : null;
        FeedAdLoader feedAdLoader = selfRender ? null : new FeedAdLoader(params.getPosId(), false, ksPosId, listener);
        loader = selfRender ? nativeAdLoader : feedAdLoader;
        long ksPosIdValue = PosIdParser.parsePosId(ksPosId);
        if (ksPosIdValue == 0) {
            loader.onAdFailed(-1, ContentAllianceAdLoader.posIdNotNumberMessage());
            return;
        }
        KsScene scene = new KsScene.Builder(ksPosIdValue).adNum(params.getCount()).build();
        if (selfRender) {
            KsAdSDK.getLoadManager().loadNativeAd(scene, nativeAdLoader);
        } else {
            KsAdSDK.getLoadManager().loadFeedAd(scene, feedAdLoader);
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
        if (loader != null) {
            loader.release();
            loader = null;
        }
    }
}
