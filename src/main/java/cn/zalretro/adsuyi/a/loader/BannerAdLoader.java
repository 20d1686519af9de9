package cn.zalretro.adsuyi.a.loader;

import android.os.Handler;

import cn.zalretro.adsuyi.ad.ADSuyiBannerAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdInfoListener;

/**
 * 横幅广告的加载
 */
public class BannerAdLoader extends AdInfoLoader<AdExposureState, ADSuyiAdInfo, ADSuyiAdInfoListener<ADSuyiAdInfo>,
        ADSuyiBannerAd> {

    public BannerAdLoader(ADSuyiBannerAd ad, Handler handler) {
        super(ad, handler);
    }

    @Override
    protected AdExposureState createState() {
        return new AdExposureState();
    }
}
