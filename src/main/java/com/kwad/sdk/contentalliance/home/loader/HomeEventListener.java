package com.kwad.sdk.contentalliance.home.loader;

import com.kwad.sdk.core.log.KsLogger;

/** What the user does on the feed page that its loader hears of: 3, the hint that back leaves the page was shown. */
public class HomeEventListener {
    public void onEvent(int event) {
        KsLogger.debug("HomeEventListener", "event " + event);
    }
}
