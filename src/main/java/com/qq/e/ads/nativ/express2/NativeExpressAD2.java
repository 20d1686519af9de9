package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.pi.ADI;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdErrorConvertor;

import java.util.List;

/**
 * Native express ads, second form: each ad comes as data that renders its own view. Creating one starts
 * the SDK; loadAd asks for ads, which come to the listener on the main thread.
 */
public class NativeExpressAD2 extends LiteAbstractAD<ADI> {
    private final AdLoadListener listener;
    private ADI delegate;
    private int pendingCount;

    public NativeExpressAD2(Context context, String appId, String posId, AdLoadListener listener) {
        this.listener = listener;
        loadAD(context, appId, posId);
    }

    /** Loads count ads; asked before the SDK is up, the load waits for it. */
    public void loadAd(int count) {
        if (delegate != null) {
            delegate.loadAD(count);
        } else {
            pendingCount = count;
        }
    }

    @Override
    protected ADI createAD(Context context, POFactory factory, String appId, String posId) {
        return factory.getNativeExpressAD2Delegate(context, appId, posId, listener);
    }

    @Override
    protected void onADReady(ADI ad) {
        delegate = ad;
        if (pendingCount > 0) {
            ad.loadAD(pendingCount);
            pendingCount = 0;
        }
    }

    /** Called on the init thread too, so the listener is told on the main thread. */
    @Override
    protected void notifyError(final int errorCode) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(AdErrorConvertor.formatErrorCode(errorCode)));
        }
    }

    public interface AdLoadListener {

        void onLoadSuccess(List<NativeExpressADData2> ads);

        void onNoAD(AdError error);
    }
}
