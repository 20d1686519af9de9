package cn.zalretro.adsuyi.adapter.admobile.loader;

import cn.zalretro.adsuyi.ad.ADSuyiInnerNoticeAd;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterLoader;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterParams;
import cn.zalretro.adsuyi.ad.listener.ADSuyiInnerNoticeAdListener;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

/**
 * 自有平台的应用内通知广告加载（InnerNoticeAdLoader）
 */
public class AdmobileInnerNoticeAdapterLoader implements ADSuyiAdapterLoader<ADSuyiInnerNoticeAd, ADSuyiInnerNoticeAdListener> {

    private InnerNoticeAdLoader loader;

    @Override
    public void loadAd(ADSuyiInnerNoticeAd ad, ADSuyiAdapterParams params, ADSuyiInnerNoticeAdListener listener) {
        if (ADSuyiAdUtil.isReleased(ad) || params == null || params.getPlatform() == null
                || params.getPlatformPosId() == null || listener == null) {
            return;
        }
        // 通知广告没有视频：自动播放、静音
        loader = new InnerNoticeAdLoader(params.getPlatformPosId().getPlatformPosId(), true, true,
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
