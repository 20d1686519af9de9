/*
 * Base class for ad types that load a plugin-provided delegate asynchronously. loadAD checks the
 * environment, marks the ad as requested and queues an AbstractADInitTask on
 * GDTADManager.INIT_EXECUTOR. Subclasses create the delegate through createAD and receive it in
 * onADReady. Failures reach the listener's onNoAD on the main thread through notifyError. The
 * browser type and download-confirm policy are stored here and also pushed to the delegate
 * whenever one exists.
 */
package com.qq.e.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.EnvironmentChecker;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.ADI;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdErrorConvertor;
import com.qq.e.comm.util.GDTLogger;

public abstract class AbstractAD<T extends ADI> {
    private static short[] encodedStrings = {4850, 4805, 4817, 4821, 4809, 4818, 4805, 4804, 4736, 4833, 4803, 4820, 4809, 4822, 4809, 4820, 4825, 4751, 4851, 4805, 4818, 4822, 4809, 4803, 4805, 4751, 4848, 4805, 4818, 4813, 4809, 4819, 4819, 4809, 4815, 4814, 4736, 4814, 4815, 4820, 4736, 4804, 4805, 4803, 4812, 4801, 4818, 4805, 4804, 4736, 4809, 4814, 4736, 4833, 4814, 4804, 4818, 4815, 4809, 4804, 4845, 4801, 4814, 4809, 4806, 4805, 4819, 4820, 4750, 4824, 4813, 4812};
    DownAPPConfirmPolicy downAPPConfirmPolicy;
    /**
     * Null until created; both setters check for null before forwarding to it.
     */
    T adDelegate;
    BrowserType browserType;
    /**
     * Volatile so that a write made on one thread is seen by isLoaded called on another.
     */
    volatile boolean loaded = false;
    /**
     * The shown code only ever sets this to true, and it does so before the init task is queued,
     * so it stays true even if initialization later fails.
     */
    private volatile boolean requested = false;

    protected abstract T createAD(Context context, POFactory factory, String appId, String posId);

    private static String decodeString(int start, int end, int key) {
        char[] output = new char[end - start];
        for (int i = 0; i < end - start; ++i) output[i] = (char)(encodedStrings[start + i] ^ key);
        return new String(output);
    }

    // Sets the loaded flag; the flag argument is not read.
    static boolean markLoaded(AbstractAD ad, boolean value) {
        ad.loaded = true;
        return true;
    }

    protected final T getAD() {
        return this.adDelegate;
    }

    protected abstract void onADReady(T t);

    protected final void loadAD(final Context context, final String appId, final String posId, final BasicADListener listener) {
        // When the environment check fails, no task is queued, requested stays false and the
        // listener gets error code 4002.
        if (EnvironmentChecker.checkEnvironment(context)) {
            this.requested = true;
            GDTADManager.INIT_EXECUTOR.execute(new AbstractADInitTask(this, context, appId, posId, listener));
            return;
        }
        GDTLogger.e(decodeString(0, 72, 4768));
        notifyError(listener, 4002);
    }

    protected void notifyError(BasicADListener listener, int errorCode) {
        if (listener != null) {
            // Calls the listener directly when already on the main thread; otherwise it posts the
            // call to the main looper, so onNoAD always runs on the main thread.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                listener.onNoAD(AdErrorConvertor.formatErrorCode(errorCode));
            } else {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listener != null) {
                        listener.onNoAD(AdErrorConvertor.formatErrorCode(errorCode));
                    }
                });
            }
        }
    }

    protected final boolean isLoaded() {
        return this.loaded;
    }

    protected final boolean isRequested() {
        return this.requested;
    }

    public void setBrowserType(BrowserType browserType) {
        this.browserType = browserType;
        // A null browserType is stored but not forwarded, so an existing delegate keeps whatever
        // value it had before.
        if (this.adDelegate != null && browserType != null) {
            this.adDelegate.setBrowserType(browserType.value());
        }
    }

    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy downAPPConfirmPolicy) {
        this.downAPPConfirmPolicy = downAPPConfirmPolicy;
        if (this.adDelegate != null && downAPPConfirmPolicy != null) {
            this.adDelegate.setDownAPPConfirmPolicy(downAPPConfirmPolicy);
        }
    }

    public interface BasicADListener {
        void onNoAD(AdError adError);
    }
}
