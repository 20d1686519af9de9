package cn.zalretro.adsuyi.a.loader;

import android.os.Handler;

import cn.zalretro.adsuyi.ad.ADSuyiSplashAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.core.holder.AdInfoHolder;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

/**
 * 开屏广告的加载
 */
public class SplashAdLoader extends AdInfoSkipLoader<AdInfoHolder, ADSuyiAdInfo, ADSuyiSplashAdListener, ADSuyiSplashAd>
        implements ADSuyiSplashAdListener {

    public SplashAdLoader(ADSuyiSplashAd ad, Handler handler) {
        super(ad, handler);
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        if (ADSuyiAdUtil.canCallBack(getAd())) {
            getListener().onADTick(millisUntilFinished);
        }
    }

    @Override
    protected AdInfoHolder createState() {
        return new AdInfoHolder();
    }
}
