package com.qq.e.comm.pi;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.hybrid.HybridADListener;
import com.qq.e.ads.hybrid.HybridADSetting;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.plugin.PluginException;

/**
 * The plugin's entry: the plugin manager loads it, and the shell's ad classes get their delegates
 * from it.
 */
public interface POFactory {

    /** The server's settings for the plugin (type 1: the device-status report's answer). */
    void config(int type, String config) throws PluginException;

    /** The delegate for the ad screen named name, or null when the plugin has no such screen. */
    ACTD getActivityDelegate(String name, Activity activity);

    HADI getHybridAD(HybridADSetting setting, HybridADListener listener);

    ADI getNativeExpressADDelegate(Context context, String appId, String posId,
                                   NativeExpressAD.NativeExpressADListener listener);

    ADI getNativeExpressAD2Delegate(Context context, String appId, String posId,
                                    NativeExpressAD2.AdLoadListener listener);

    ADI getNativeUnifiedADDelegate(Context context, String appId, String posId, NativeADUnifiedListener listener);

    SADI getSplashADDelegate(Context context, String appId, String posId, SplashADListener listener, int fetchDelay);
}
