package com.evromex.data.core.collect;

import android.util.Log;

/** Reports the errors the library catches, to the log. */
public class AdExposureTracker {

        public static void report(Throwable t) {
                Log.w("evromex", t);
        }
}
