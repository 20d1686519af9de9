package com.kwad.sdk.feed;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.core.response.model.AdTemplate;

/**
 * A feed ad over the template the server sent. A config feed ad is built for the scene's width;
 * it tells its listener once it is ready to show, which this build's ads are from the start.
 */
public class FeedAdImpl implements KsFeedAd {
    public final AdTemplate adTemplate;

    public FeedAdImpl(AdTemplate adTemplate) {
        this(adTemplate, 0, false);
    }

    public FeedAdImpl(AdTemplate adTemplate, int width, boolean configFeed) {
        this.adTemplate = adTemplate;
    }

    public void setListener(Listener listener) {
        if (listener != null) {
            listener.onComplete();
        }
    }

    public interface Listener {
        void onComplete();
    }

    /** Counts the ads of one load down to the last that is ready. */
    public static class Counter {
        private int count;

        public Counter(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        /** True once the last ad has counted down. */
        public boolean countDown() {
            return --count == 0;
        }
    }
}
