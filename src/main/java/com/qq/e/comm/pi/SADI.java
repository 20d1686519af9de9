package com.qq.e.comm.pi;

import android.view.ViewGroup;

/**
 * A splash ad's delegate in the plugin.
 */
public interface SADI extends ADI {

    /** Fetches the splash ad and shows it in container. */
    void fetchAndShowIn(ViewGroup container);
}
