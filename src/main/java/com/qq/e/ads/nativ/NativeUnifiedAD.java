package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.AbstractAD;
import com.qq.e.comm.pi.ADI;
import com.qq.e.comm.pi.POFactory;

/**
 * Native (self-rendered) ads: the app lays out each ad's material. Creating one starts the SDK;
 * loadData asks for ads, which come to the listener.
 */
public class NativeUnifiedAD extends AbstractAD<ADI> {
    private final NativeADUnifiedListener listener;
    private int pendingCount;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
        loadAD(context, appId, posId, listener);
    }

    /** Loads count ads; asked before the SDK is up, the load waits for it. */
    public void loadData(int count) {
        if (isLoaded()) {
            getAD().loadAD(count);
        } else {
            pendingCount = count;
        }
    }

    @Override
    protected ADI createAD(Context context, POFactory factory, String appId, String posId) {
        return factory.getNativeUnifiedADDelegate(context, appId, posId, listener);
    }

    @Override
    protected void onADReady(ADI ad) {
        if (pendingCount > 0) {
            ad.loadAD(pendingCount);
            pendingCount = 0;
        }
    }
}
