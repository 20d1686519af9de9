/*
 * Reports one page view for a feed ad once it is at least 30% visible and is still eligible one
 * second later. onBind puts an exposure callback into the shared pvState map under the template's
 * unique id, unless the template is already flagged as reported. The callback schedules at most
 * one delayed check per bind, guarded by pvReportScheduled. The check reports only if the flag is
 * still unset and the shared visibility monitor is running, and then drops its map entry. onUnbind
 * removes the entry, clears the guard and cancels pending tasks.
 */
package com.kwad.sdk.feed.item.action;

import android.os.Handler;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.AdLogReporter;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.visibility.VisibilityMonitor;
import com.kwad.sdk.feed.home.item.base.AdFeedBasePresenter;
import com.kwad.sdk.feed.home.item.base.AdFeedPageContext;
import com.kwad.sdk.lib.widget.recycler.AdExposureTracker.ExposureCallback;

import java.util.Map;

public class AdPvReportPresenter extends AdFeedBasePresenter {
    private AdTemplate adTemplate;
    private String uniqueId;
    /**
     * Shared map from the page context, keyed by uniqueId, so a bound ad has at most one entry; it
     * is assigned only when a bind finds the template unreported.
     */
    private Map<String, ExposureCallback> pvCallbacks;
    private VisibilityMonitor viewabilityHelper;

    /**
     * The no-argument Handler uses the Looper of the thread that builds this presenter, so the
     * delayed check runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Set once a check is posted, so later exposure changes do not post more; onUnbind resets it
     * for the next bind.
     */
    private boolean pvReportScheduled = false;

    @Override
    protected void onBind() {
        super.onBind();
        adTemplate = pageContext.adTemplate;
        uniqueId = adTemplate.mUniqueId;
        viewabilityHelper = pageContext.pvState.visibilityMonitor;
        // An already reported template gets no callback, so no further report can be scheduled for
        // it.
        if (adTemplate.mPvReported) {
            return;
        }
        pvCallbacks = pageContext.pvState.exposureListeners;
        pvCallbacks.put(uniqueId, visibilityListener);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        if (pvCallbacks != null && visibilityListener != null) {
            pvCallbacks.remove(uniqueId);
        }
        pvReportScheduled = false;
        // Passing null clears every pending task on this handler, so a check posted during this
        // bind cannot fire after unbind.
        handler.removeCallbacksAndMessages(null);
    }

    private ExposureCallback visibilityListener = new ExposureCallback() {
        private short[] encoded = {9792, 9823, 9795, 9817, 9796, 9817, 9823, 9822, 9741, 8362, 8362, 8433, 8430, 8436,
                8430, 8421, 8427, 8418, 8407, 8418, 8437, 8420, 8418, 8425, 8435, 8378, 7464, 7435, 7435, 7434, 7462,
                7425, 7427, 7435, 7463, 7450, 7435, 7427, 7471, 7434, 7486, 7448, 7486, 7452, 7435, 7453, 7435, 7424,
                7450, 7435, 7452};

        // Decodes the XOR-masked slice [start, end) of the encoded table.
        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encoded[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onExposureChanged(AdTemplate template, float visibility) {
            String message = decode(0, 9, 9776) + pageContext.pageId
                    + decode(9, 26, 8327) + visibility;
            KsLogger.debug(decode(26, 51, 7534), message);
            // E.g. a visibility of 0.25 is ignored, while 0.3 posts the check, unless one is
            // already pending.
            if (visibility >= 0.3F && !pvReportScheduled) {
                handler.postDelayed(new Runnable() {
                    private short[] encoded = {-25602, -25623, -25604, -25629, -25602, -25608, -25651, -25624, -25636,
                            -25606, -25684, -25604, -25629, -25601, -25627, -25608, -25627, -25629, -25630, -25679,
                            -23333, -23304, -23304, -23303, -23339, -23310, -23312, -23304, -23340, -23319, -23304,
                            -23312, -23332, -23303, -23347, -23317, -23347, -23313, -23304, -23314, -23304, -23309,
                            -23319, -23304, -23313};

                    private String decode(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int index = 0; index < end - start; index++) {
                            chars[index] = (char) (encoded[start + index] ^ key);
                        }
                        return new String(chars);
                    }

                    @Override
                    public void run() {
                        // Rechecked after the delay, so a template flagged as reported in the
                        // meantime, or a monitor that is no longer running, skips the report.
                        if (!adTemplate.mPvReported && viewabilityHelper.isRunning()) {
                            AdLogReporter.reportPv(adTemplate, null);
                            // Removing the entry stops further exposure callbacks for this ad once
                            // it has been reported.
                            if (pvCallbacks != null && visibilityListener != null) {
                                pvCallbacks.remove(uniqueId);
                            }
                            String message = decode(0, 20, -25716) + pageContext.pageId;
                            KsLogger.debug(decode(20, 45, -23395), message);
                        }
                    }
                }, 1000);
                pvReportScheduled = true;
            }
        }
    };
}
