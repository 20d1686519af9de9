package com.qq.e.ads;

import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

/**
 * The main-thread step posted by LiteAbstractADInitTask: has the ad create its instance from the plugin's
 * factory and hands it to onADReady; a failure there is reported as 200102.
 */
class LiteAbstractADReadyTask implements Runnable {
    final LiteAbstractADInitTask initTask;
    final POFactory factory;

    LiteAbstractADReadyTask(LiteAbstractADInitTask initTask, POFactory factory) {
        this.initTask = initTask;
        this.factory = factory;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        LiteAbstractAD ad = initTask.liteAbstractAD;
        try {
            ad.adInstance = ad.createAD(initTask.context, factory, initTask.appId, initTask.posId);
            ad.onADReady(ad.adInstance);
        } catch (Throwable t) {
            GDTLogger.e("ad instance not created", t);
            ad.notifyError(200102);
        }
    }
}
