package cn.zalretro.adsuyi.a.loader;

import android.os.Handler;

import cn.zalretro.adsuyi.a.report.AdRequestReporter;
import cn.zalretro.adsuyi.ad.ADSuyiNativeAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import java.util.List;

/**
 * 信息流广告的加载。其回调的广告事件以 ADSuyiAdInfo 为参数、返回的列表以 ADSuyiNativeAdInfo 为元素，
 * 所以它直接继承 AbstractAdLoader，收到列表时按 AdInfoListLoader 的方式处理
 */
public class NativeAdLoader extends AbstractAdLoader<AdExposureState, ADSuyiAdInfo, ADSuyiNativeAdListener, ADSuyiNativeAd>
        implements ADSuyiNativeAdListener {

    public NativeAdLoader(ADSuyiNativeAd ad, Handler handler) {
        super(ad, handler);
    }

    @Override
    public void onAdReceive(List<ADSuyiNativeAdInfo> adInfoList) {
        if (isFinished() || hasStates()) {
            return;
        }
        if (adInfoList == null || adInfoList.isEmpty()) {
            onAdFailed(ADSuyiError.createErrorDesc(getCurrentPlatform(), getCurrentPlatformPosId(), -20110, AdInfoListLoader.noAdMessage()));
            return;
        }
        cancelTimeout();
        for (ADSuyiNativeAdInfo adInfo : adInfoList) {
            getStateMap().put(adInfo, createState());
        }
        AdRequestReporter.reportAdRequest(AdInfoListLoader.fillAction(), getPosId(), adInfoList.size(), getAdType(), getCurrentPosId(),
                getGroupId(), getSceneId());
        updateFrequency();
        if (ADSuyiAdUtil.canCallBack(getAd())) {
            getListener().onAdReceive(adInfoList);
        }
    }

    @Override
    public void onRenderFailed(ADSuyiNativeAdInfo adInfo, ADSuyiError error) {
        if (ADSuyiAdUtil.canCallBack(getAd())) {
            getListener().onRenderFailed(adInfo, error);
        }
    }

    @Override
    protected AdExposureState createState() {
        return new AdExposureState();
    }
}
