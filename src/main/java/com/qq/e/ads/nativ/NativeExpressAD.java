package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.AbstractAD;
import com.qq.e.comm.pi.ADI;
import com.qq.e.comm.pi.POFactory;

import java.util.List;

/**
 * Native express ads: the plugin makes the ad views. Creating one starts the SDK; loadAD asks for ads,
 * which come to the listener.
 */
public class NativeExpressAD extends AbstractAD<ADI> {
    private final NativeExpressADListener listener;
    private int pendingCount;

    public NativeExpressAD(Context context, String appId, String posId, NativeExpressADListener listener) {
        this.listener = listener;
        loadAD(context, appId, posId, listener);
    }

    /** Loads count ads; asked before the SDK is up, the load waits for it. */
    public void loadAD(int count) {
        if (isLoaded()) {
            getAD().loadAD(count);
        } else {
            pendingCount = count;
        }
    }

    @Override
    protected ADI createAD(Context context, POFactory factory, String appId, String posId) {
        return factory.getNativeExpressADDelegate(context, appId, posId, listener);
    }

    @Override
    protected void onADReady(ADI ad) {
        if (pendingCount > 0) {
            ad.loadAD(pendingCount);
            pendingCount = 0;
        }
    }

    public interface NativeExpressADListener extends BasicADListener {

        void onADLoaded(List<NativeExpressADView> ads);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }
}
