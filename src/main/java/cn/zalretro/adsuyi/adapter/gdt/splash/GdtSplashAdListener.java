package cn.zalretro.adsuyi.adapter.gdt.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.zalretro.adsuyi.ad.ADSuyiSplashAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiBaseAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.adapter.gdt.listener.GdtBaseAdListener;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * Hands a GDT splash ad's events on to the aggregator. When the splash ends, its view shrinks into a
 * corner of the screen (SplashAnimationHelper) before the aggregator hears that it closed.
 */
public class GdtSplashAdListener extends GdtBaseAdListener<ADSuyiSplashAdListener> implements SplashADListener {

    private ADSuyiSplashAd splashAd;
    private ADSuyiBaseAdInfo<ADSuyiSplashAdListener, Object> adInfo;

    public GdtSplashAdListener(ADSuyiSplashAd splashAd, String platformPosId, ADSuyiSplashAdListener listener) {
        super(platformPosId, listener);
        this.splashAd = splashAd;
    }

    @Override
    public void onNoAD(AdError adError) {
        onAdFailed(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADPresent() {
        if (getAdListener() != null) {
            adInfo = new ADSuyiBaseAdInfo<ADSuyiSplashAdListener, Object>(getPlatform(), getPlatformPosId(), 0) {
            };
            adInfo.setAdListener(getAdListener());
            getAdListener().onAdReceive(adInfo);
        }
    }

    @Override
    public void onADExposure() {
        if (getAdListener() != null && adInfo != null) {
            getAdListener().onAdExpose(adInfo);
        }
    }

    @Override
    public void onADClicked() {
        if (getAdListener() != null && adInfo != null) {
            getAdListener().onAdClick(adInfo);
        }
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        if (getAdListener() != null) {
            getAdListener().onADTick(millisUntilFinished);
        }
    }

    @Override
    public void onADDismissed() {
        ViewGroup container = splashAd == null ? null : splashAd.getContainer();
        Activity activity = splashAd == null ? null : splashAd.getActivity();
        View splashView = container == null || container.getChildCount() == 0 ? null : container.getChildAt(0);
        if (splashView == null || activity == null) {
            notifyClose();
            return;
        }
        SplashAnimationHelper.getInstance().animateToCorner(splashView, container,
                (ViewGroup) activity.getWindow().getDecorView(), new SplashAnimationHelper.AnimationCallback() {
                    @Override
                    public void onEnd() {
                        notifyClose();
                    }

                    @Override
                    public void onStart(int duration) {
                    }
                });
    }

    private void notifyClose() {
        if (getAdListener() != null && adInfo != null) {
            getAdListener().onAdClose(adInfo);
        }
    }

    @Override
    public void release() {
        super.release();
        splashAd = null;
        if (adInfo != null) {
            adInfo.release();
            adInfo = null;
        }
    }
}
