package cn.zalretro.adsuyi.a.loader;

import android.os.Handler;

import cn.zalretro.adsuyi.ad.ADSuyiContentAllianceAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiContentAllianceAdListener;

/**
 * 内容联盟广告的加载
 */
public class ContentAllianceAdLoader extends AdInfoLoader<AdExposureState, ADSuyiAdInfo, ADSuyiContentAllianceAdListener,
        ADSuyiContentAllianceAd> implements ADSuyiContentAllianceAdListener {

    public ContentAllianceAdLoader(ADSuyiContentAllianceAd ad, Handler handler) {
        super(ad, handler);
    }

    @Override
    protected AdExposureState createState() {
        return new AdExposureState();
    }
}
