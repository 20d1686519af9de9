package com.kwad.sdk.collector.detect;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One environment check and its sub-checks. A check and its sub-checks share one hit flag: the
 * first that detects sets it, and the sub-checks after it are skipped. A check that throws
 * detects nothing.
 */
class DetectCheck {
    protected final AtomicBoolean shared;
    protected List<DetectCheck> subChecks = new ArrayList<>();

    DetectCheck() {
        this(new AtomicBoolean());
    }

    DetectCheck(AtomicBoolean shared) {
        this.shared = shared;
    }

    /** The check's own test; a check made only of sub-checks detects nothing itself. */
    protected boolean onCheck(Context context) {
        return false;
    }

    public boolean check(Context context) {
        try {
            if (onCheck(context)) {
                shared.set(true);
            }
        } catch (Exception e) {
            // a check that can't run on this device detects nothing
        }
        for (DetectCheck subCheck : subChecks) {
            if (shared.get()) {
                break;
            }
            subCheck.check(context);
        }
        return shared.get();
    }
}
