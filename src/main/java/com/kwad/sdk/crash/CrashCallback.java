package com.kwad.sdk.crash;

import com.kwad.sdk.crash.model.message.ExceptionMessage;

/** Told of each crash the crash reporter saves, with its type (1 a crash, 2 a caught exception). */
public interface CrashCallback {
    void onCrash(int scene, ExceptionMessage exceptionMessage);
}
