package com.qq.e.ads;

import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

/**
 * The main-thread step posted by AbstractADInitTask once the SDK is up: has the ad create its delegate from
 * the plugin's factory, gives it the settings made so far, marks it loaded and hands the delegate to onADReady. A failure there is
 * reported as 200102, as a failure to get the factory is.
 */
class AbstractADReadyTask implements Runnable {
    final AbstractADInitTask initTask;
    final POFactory factory;

    AbstractADReadyTask(AbstractADInitTask initTask, POFactory factory) {
        this.initTask = initTask;
        this.factory = factory;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        AbstractAD ad = initTask.abstractAD;
        try {
            ad.adDelegate = ad.createAD(initTask.context, factory, initTask.appId, initTask.posId);
            // the settings made before the delegate existed
            if (ad.browserType != null) {
                ad.adDelegate.setBrowserType(ad.browserType.value());
            }
            if (ad.downAPPConfirmPolicy != null) {
                ad.adDelegate.setDownAPPConfirmPolicy(ad.downAPPConfirmPolicy);
            }
            AbstractAD.markLoaded(ad, true);
            ad.onADReady(ad.adDelegate);
        } catch (Throwable t) {
            GDTLogger.e("ad delegate not created", t);
            ad.notifyError(initTask.listener, 200102);
        }
    }
}
