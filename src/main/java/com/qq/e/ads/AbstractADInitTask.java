/*
 * Runs on GDTADManager.INIT_EXECUTOR for one AbstractAD load request. It initializes the manager
 * with the app id, then fetches the plugin's POFactory. It hands off to the main thread by posting
 * an AbstractADReadyTask built from this task and that factory. Initialization failure reports
 * error 200101, and any throwable while fetching the factory or posting reports error 200102, both
 * through notifyError.
 */
package com.qq.e.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

class AbstractADInitTask implements Runnable {
    private static short[] encodedStrings = {-16910, -16945, -16940, -16942, -16953, -16957, -16930, -16936, -16935, -17001, -16960, -16929, -16930, -16933, -16942, -17001, -16930, -16935, -16930, -16957, -17001, -16953, -16933, -16958, -16944, -16930, -16935, -20780, -20749, -20741, -20738, -20814, -20762, -20739, -20814, -20741, -20740, -20741, -20762, -20814, -20781, -20778, -20769, -20749, -20740, -20749, -20747, -20745, -20768};
    /**
     * Captured in final fields so the posted ready task can read them from the main thread.
     */
    final AbstractAD abstractAD;
    final Context context;
    final String appId;
    final String posId;
    final AbstractAD.BasicADListener listener;

    private static String decodeString(int start, int end, int key) {
        char[] output = new char[end - start];
        for (int i = 0; i < end - start; ++i) output[i] = (char)(encodedStrings[start + i] ^ key);
        return new String(output);
    }

    AbstractADInitTask(AbstractAD abstractAD, Context context, String appId, String posId, AbstractAD.BasicADListener basicADListener) {
        this.abstractAD = abstractAD;
        this.context = context;
        this.appId = appId;
        this.posId = posId;
        this.listener = basicADListener;
    }

    @Override
    public void run() {
        if (GDTADManager.getInstance().initWith(this.context, this.appId)) {
            try {
                // Inside the try so that a failure loading the plugin becomes error 200102 rather
                // than an uncaught exception on the executor thread.
                final POFactory pof = GDTADManager.getInstance().getPM().getPOFactory();
                new Handler(Looper.getMainLooper()).post(new AbstractADReadyTask(this, pof));
                return;
            } catch (Throwable t) {
                GDTLogger.e(decodeString(0, 27, -16969), t);
                this.abstractAD.notifyError(this.listener, 200102);
                return;
            }
        }
        // Reached only when initWith returns false.
        GDTLogger.e(decodeString(27, 49, -20846));
        this.abstractAD.notifyError(this.listener, 200101);
    }
}
