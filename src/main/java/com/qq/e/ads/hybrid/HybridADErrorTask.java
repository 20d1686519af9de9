package com.qq.e.ads.hybrid;

import com.qq.e.comm.util.AdErrorConvertor;

/**
 * Posted to the main looper by HybridAD when it can't be set up: tells its listener the error code.
 */
class HybridADErrorTask implements Runnable {
    final HybridAD hybridAD;
    final int errorCode;

    HybridADErrorTask(HybridAD hybridAD, int errorCode) {
        this.hybridAD = hybridAD;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (hybridAD.listener != null) {
            hybridAD.listener.onError(AdErrorConvertor.formatErrorCode(errorCode));
        }
    }
}
