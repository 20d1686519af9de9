/*
 * Executor-side step of a LiteAbstractAD load. It initializes GDTADManager with the app id, then
 * posts a LiteAbstractADReadyTask carrying the plugin's POFactory to the main looper. On failure
 * it calls notifyError directly on this worker thread, unlike AbstractADInitTask, whose
 * notifyError moves the call to the main thread.
 */
package com.qq.e.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

class LiteAbstractADInitTask implements Runnable {
    private static short[] encodedStrings = {-17231, -17268, -17257, -17263, -17276, -17280, -17251, -17253, -17254, -17196, -17277, -17252, -17251, -17256, -17263, -17196, -17251, -17254, -17251, -17280, -17196, -17276, -17256, -17279, -17261, -17251, -17254, -16959, -16922, -16914, -16917, -16985, -16909, -16920, -16985, -16914, -16919, -16914, -16909, -16985, -16954, -16957, -16950, -16922, -16919, -16922, -16928, -16926, -16907};
    /**
     * Final references that the posted ready task reads after this run has returned.
     */
    final LiteAbstractAD liteAbstractAD;
    final Context context;
    final String appId;
    final String posId;

    private static String decodeString(int start, int end, int key) {
        char[] output = new char[end - start];
        for (int i = 0; i < end - start; ++i) output[i] = (char)(encodedStrings[start + i] ^ key);
        return new String(output);
    }

    LiteAbstractADInitTask(LiteAbstractAD liteAbstractAD, Context context, String appId, String posId) {
        this.liteAbstractAD = liteAbstractAD;
        this.context = context;
        this.appId = appId;
        this.posId = posId;
    }

    @Override
    public void run() {
        if (GDTADManager.getInstance().initWith(this.context, this.appId)) {
            try {
                // Kept inside the try so a throwable while loading the plugin factory maps to
                // error 200102.
                final POFactory pof = GDTADManager.getInstance().getPM().getPOFactory();
                new Handler(Looper.getMainLooper()).post(new LiteAbstractADReadyTask(this, pof));
                return;
            } catch (Throwable t) {
                GDTLogger.e(decodeString(0, 27, -17164), t);
                // This runs on the executor thread, so the subclass's notifyError receives the
                // code off the main thread.
                this.liteAbstractAD.notifyError(200102);
                return;
            }
        }
        // Reached only when initWith returns false, and reported as error 200101.
        GDTLogger.e(decodeString(27, 49, -17017));
        this.liteAbstractAD.notifyError(200101);
    }
}
