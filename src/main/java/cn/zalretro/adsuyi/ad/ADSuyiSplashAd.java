package cn.zalretro.adsuyi.ad;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import cn.zalretro.adsuyi.a.loader.AdLoader;
import cn.zalretro.adsuyi.a.loader.SplashAdLoader;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;

/**
 * 开屏广告，展示在应用给出的容器里
 */
public class ADSuyiSplashAd extends ADSuyiAd<ADSuyiSplashAdListener> {

    private final ViewGroup container;
    private boolean immersive;

    public ADSuyiSplashAd(Activity activity, ViewGroup container) {
        super(activity);
        this.container = container;
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * 是否沉浸式（全屏）展示
     */
    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    @Override
    public String getAdType() {
        return "splash";
    }

    @Override
    protected AdLoader createLoader(Handler handler) {
        return new SplashAdLoader(this, handler);
    }
}
