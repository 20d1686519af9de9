package com.qq.e.comm.pi;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;

/**
 * An ad's delegate in the plugin: the shell's ad class forwards its settings and its load to it.
 */
public interface ADI {

    void setBrowserType(int browserType);

    void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy);

    /** Loads count ads; the result goes to the listener the delegate was made with. */
    void loadAD(int count);
}
