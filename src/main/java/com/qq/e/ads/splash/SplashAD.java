package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.AbstractAD;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.pi.SADI;

/**
 * A splash ad. Creating one starts the SDK; fetchAndShowIn fetches the ad and shows it in the container,
 * waiting at most fetchDelay milliseconds for it (0: the SDK's own limit).
 */
public class SplashAD extends AbstractAD<SADI> {
    private final SplashADListener listener;
    private final int fetchDelay;
    private ViewGroup pendingContainer;

    public SplashAD(Context context, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
        this.fetchDelay = fetchDelay;
        loadAD(context, appId, posId, listener);
    }

    /** Asked before the SDK is up, the fetch waits for it. */
    public void fetchAndShowIn(ViewGroup container) {
        if (isLoaded()) {
            getAD().fetchAndShowIn(container);
        } else {
            pendingContainer = container;
        }
    }

    @Override
    protected SADI createAD(Context context, POFactory factory, String appId, String posId) {
        return factory.getSplashADDelegate(context, appId, posId, listener, fetchDelay);
    }

    @Override
    protected void onADReady(SADI ad) {
        if (pendingContainer != null) {
            ad.fetchAndShowIn(pendingContainer);
            pendingContainer = null;
        }
    }
}
