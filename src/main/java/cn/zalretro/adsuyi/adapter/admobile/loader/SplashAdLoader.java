/*
 * Loader for splash ads that requests a single ad, wraps it in a plain AdmobileBaseAdapter, and
 * hands it with the container and listener to a SplashAdController. The controller renders the ad,
 * or only prepares it when showAd is false, before the listener is told the ad was received. The
 * controller is kept so that release() can free it before the base class frees the SDK client.
 */
package cn.zalretro.adsuyi.adapter.admobile.loader;

import zalverio.library.ad.model.IAdmNativeAd;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.ad.widget.ADSuyiSplashAdContainer;
import cn.zalretro.adsuyi.adapter.admobile.nativead.AdmobileBaseAdapter;
import cn.zalretro.adsuyi.adapter.admobile.splash.SplashAdController;

import java.util.List;

/**
 * 开屏广告Loader，由SplashAdController关联容器
 */
public class SplashAdLoader extends AdmobileAdLoader<ADSuyiAdInfo, ADSuyiSplashAdListener> {

    /**
     * Target view for the splash ad; if it is null, onAdsLoaded does nothing and no controller is
     * created.
     */
    private ADSuyiSplashAdContainer container;
    /**
     * Passed to SplashAdController.render to choose whether the ad is displayed.
     */
    private boolean showAd;
    /**
     * Created only once an ad has loaded; null before that and after release.
     */
    private SplashAdController splashAdapter;

    public SplashAdLoader(ADSuyiSplashAdContainer container, boolean showAd, String posId, boolean autoPlay, boolean muted, String appId, ADSuyiSplashAdListener listener) {
        // The count is fixed at 1, so the controller is created at most once per load().
        super(posId, 1, autoPlay, muted, appId, decryptString(0, 8, 7688), listener);
        this.container = container;
        this.showAd = showAd;
    }

    @Override
    protected ADSuyiAdInfo createAdInfo(IAdmNativeAd admNativeAd, String posId) {
        return buildAdInfo(admNativeAd, posId);
    }

    /**
     * Releases the controller before super.release(), so it is freed while the SDK client still
     * exists; clearing the listener first means nothing is notified during teardown.
     */
    @Override
    public void release() {
        // 移除listener
        this.listener = null;
        // 释放开屏广告
        releaseSplashAdapter();
        super.release();
    }

    /**
     * Uses the generic adapter type with no check on the ad, so every success yields an entry for
     * onAdsLoaded.
     */
    protected AdmobileBaseAdapter<ADSuyiSplashAdListener, IAdmNativeAd> buildAdInfo(IAdmNativeAd admNativeAd, String posId) {
        AdmobileBaseAdapter admobileBaseAdapter = new AdmobileBaseAdapter<>(posId);
        admobileBaseAdapter.setAdapterAdInfo(admNativeAd);
        admobileBaseAdapter.setAdListener(listener);
        return admobileBaseAdapter;
    }

    @Override
    protected void onAdsLoaded(List adInfos) {
        // Both the container and the listener are required; after release the listener is null, so
        // a late result builds no controller.
        if (container != null && listener != null) {
            AdmobileBaseAdapter<ADSuyiSplashAdListener, IAdmNativeAd> admobileBaseAdapter = (AdmobileBaseAdapter<ADSuyiSplashAdListener, IAdmNativeAd>) adInfos.get(0);
            splashAdapter = new SplashAdController(container, admobileBaseAdapter, listener);
            // Rendering happens before onAdReceive, so the listener is told only after the
            // controller has handled the ad.
            splashAdapter.render(showAd);
            listener.onAdReceive(admobileBaseAdapter);
        }
    }

    /**
     * Can be called more than once; the null check and reset make later calls do nothing.
     */
    private void releaseSplashAdapter() {
        if (splashAdapter != null) {
            splashAdapter.release();
            splashAdapter = null;
        }
    }

    /**
     * Builds end - start characters by XOR-ing entries of this class's table with the key.
     */
    private static String decryptString(int start, int end, int decryptKey) {
        char[] decryptChars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            decryptChars[i] = (char) (decryptTable[start + i] ^ decryptKey);
        }
        return new String(decryptChars);
    }

    private static short[] decryptTable = new short[]{7803, 7800, 7780, 7785, 7803, 7776, 7785, 7788};
}
