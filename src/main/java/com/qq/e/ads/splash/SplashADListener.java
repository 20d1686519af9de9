package com.qq.e.ads.splash;

import com.qq.e.ads.AbstractAD;

/**
 * A splash ad's events, besides onNoAD.
 */
public interface SplashADListener extends AbstractAD.BasicADListener {

    void onADPresent();

    void onADExposure();

    void onADClicked();

    /** Time left before the splash ends by itself, in milliseconds. */
    void onADTick(long millisUntilFinished);

    /** The splash ended: skipped, timed out or left through a click. */
    void onADDismissed();
}
