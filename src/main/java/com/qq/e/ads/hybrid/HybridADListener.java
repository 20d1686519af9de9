package com.qq.e.ads.hybrid;

import com.qq.e.comm.util.AdError;

/**
 * A hybrid ad's events.
 */
public interface HybridADListener {

    void onError(AdError error);
}
