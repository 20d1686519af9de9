package com.qq.e.comm.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.ads.AbstractAD;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.hybrid.HybridADListener;
import com.qq.e.ads.hybrid.HybridADSetting;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.pi.ACTD;
import com.qq.e.comm.pi.ADI;
import com.qq.e.comm.pi.HADI;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.pi.SADI;
import com.qq.e.comm.util.AdErrorConvertor;
import com.qq.e.comm.util.GDTLogger;

/**
 * Stand-in for the GDT plugin, the code the GDT SDK shell (com.qq.e) downloads from its vendor at run time
 * and that can't be had. A plain stand-in of an ad service: every ad it is asked for, of any kind, ends in
 * "no ad" (the listener's onNoAD, or a hybrid ad's onError, on the main thread); it keeps none of the
 * server's settings and has no ad screens. The shell's plugin manager (PM) loads it by its class name.
 */
public class POFactoryImpl implements POFactory {

    @Override
    public void config(int type, String config) {
        GDTLogger.d("plugin stand-in: settings of type " + type + " not kept");
    }

    @Override
    public ACTD getActivityDelegate(String name, Activity activity) {
        return null;
    }

    @Override
    public HADI getHybridAD(HybridADSetting setting, final HybridADListener listener) {
        return url -> noAd(listener::onError);
    }

    @Override
    public ADI getNativeExpressADDelegate(Context context, String appId, String posId,
                                          NativeExpressAD.NativeExpressADListener listener) {
        return new NoAd(listener);
    }

    @Override
    public ADI getNativeExpressAD2Delegate(Context context, String appId, String posId,
                                           NativeExpressAD2.AdLoadListener listener) {
        return new NoAd(listener::onNoAD);
    }

    @Override
    public ADI getNativeUnifiedADDelegate(Context context, String appId, String posId,
                                          NativeADUnifiedListener listener) {
        return new NoAd(listener);
    }

    @Override
    public SADI getSplashADDelegate(Context context, String appId, String posId, SplashADListener listener,
                                    int fetchDelay) {
        return new NoAd(listener);
    }

    private static void noAd(AbstractAD.BasicADListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(AdErrorConvertor.formatErrorCode(AdErrorConvertor.NO_AD)));
    }

    /** An ad delegate that answers every load and fetch with no ad. */
    private static final class NoAd implements SADI {
        private final AbstractAD.BasicADListener listener;

        NoAd(AbstractAD.BasicADListener listener) {
            this.listener = listener;
        }

        @Override
        public void setBrowserType(int browserType) {
        }

        @Override
        public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
        }

        @Override
        public void loadAD(int count) {
            noAd(listener);
        }

        @Override
        public void fetchAndShowIn(ViewGroup container) {
            noAd(listener);
        }
    }
}
