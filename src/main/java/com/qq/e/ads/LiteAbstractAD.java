/*
 * A slimmer counterpart of AbstractAD, with no listener, loaded or requested flags, or browser
 * settings. loadAD checks the environment and queues a LiteAbstractADInitTask on the shared init
 * executor. Subclasses create the ad in createAD, receive it in onADReady and handle failures in
 * notifyError.
 */
package com.qq.e.ads;

import android.content.Context;

import com.qq.e.comm.EnvironmentChecker;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

public abstract class LiteAbstractAD<T> {
    private static short[] encodedStrings = {423, 400, 388, 384, 412, 391, 400, 401, 469, 436, 406, 385, 412, 387, 412, 385, 396, 474, 422, 400, 391, 387, 412, 406, 400, 474, 421, 400, 391, 408, 412, 390, 390, 412, 410, 411, 469, 411, 410, 385, 469, 401, 400, 406, 409, 404, 391, 400, 401, 469, 412, 411, 469, 436, 411, 401, 391, 410, 412, 401, 440, 404, 411, 412, 403, 400, 390, 385, 475, 397, 408, 409};
    T adInstance;

    protected abstract T createAD(Context context, POFactory factory, String appId, String posId);

    private static String decodeString(int start, int end, int key) {
        char[] output = new char[end - start];
        for (int i = 0; i < end - start; ++i) output[i] = (char)(encodedStrings[start + i] ^ key);
        return new String(output);
    }

    /**
     * Called with 4002 on the caller's thread from loadAD, and with 200101 or 200102 on the
     * executor thread from the init task, so implementations cannot assume they run on the main
     * thread.
     */
    protected abstract void notifyError(int i);

    protected abstract void onADReady(T t);

    protected final void loadAD(final Context context, final String appId, final String posId) {
        if (EnvironmentChecker.checkEnvironment(context)) {
            GDTADManager.INIT_EXECUTOR.execute(new LiteAbstractADInitTask(this, context, appId, posId));
            return;
        }
        // No task is queued in this case, so onADReady is not reached for this call.
        GDTLogger.e(decodeString(0, 72, 501));
        notifyError(4002);
    }
}
